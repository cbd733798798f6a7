/*
 * Applies one booked item's effect to a student's account and training record, scaled by a signed
 * factor so the same code can book, reverse or recount it. The class acts as a visitor: an
 * ILeistung accepts it, and visit reads the item's type, amount, tax rate and date plus related
 * records through repositories. It then adjusts SchuelerStammdaten sums, dates and tax buckets,
 * and Ausbildungsstand lesson and exam counters. When another account pays the student's costs,
 * the charge is also added to that payer's master data. Changed records are stored at the end,
 * with each repository first registered on the optional TransactionSet.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsstand;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstundenart;
import com.dallenix.android.fsmMobileOffice.DataModels.ILeistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistungstyp;
import com.dallenix.android.fsmMobileOffice.DataModels.Pruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.SchuelerStammdaten;
import com.dallenix.android.fsmMobileOffice.DataModels.Steuersatz;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungPruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.Zahlung;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.Utils;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.List;

/**
 * Visitor that books a single ILeistung into the balances; all state for one call is set in visit,
 * so an instance should handle items one at a time.
 */
public class LeistungenSaldenCalculator implements IVisitor {
    /**
     * The item currently being visited, set at the start of visit.
     */
    private ILeistung _leistung;
    private Context _context;
    /**
     * Optional; when non-null, each repository is registered with it before anything is stored, so
     * the writes join its transaction.
     */
    private TransactionSet _transactionSet;
    /**
     * Sign and size of the booking: positive adds, negative takes the item back out, and 0
     * requests a recount, which visit rewrites to 1 on this field, so a later visit on the same
     * instance no longer runs as a recount.
     */
    private int _faktor;
    
    /**
     * Keeps the Android context for repository lookups, the transaction set (may be null) and the
     * booking factor.
     */
    public LeistungenSaldenCalculator(Context context, TransactionSet transactionSet, int faktor) {
        _context = context;
        _faktor = faktor;
        _transactionSet = transactionSet;
    }

    /**
     * Reads the item's type and links, updates the student's master data, the training state and,
     * where one applies, the cost bearer's master data, then stores them; repository failures
     * propagate as exceptions.
     */
    @Override
    public void visit(IVisitorAcceptor obj) throws Exception {
        // Only items carrying booking data can be processed; any other acceptor is rejected before
        // any record is touched.
        if (!(obj instanceof ILeistung))
            throw new IllegalArgumentException("LeistungenSaldenCalculator can only be called on ILeistung objects");
            
        _leistung = (ILeistung)obj;
        
        Schueler schueler = null;
        SchuelerStammdaten stammdaten = null;
        SchuelerStammdaten kostentraegerStammdaten = null;

        boolean joker = false;

        IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(_context, Schueler.class);
        IRepository<SchuelerStammdaten> repositorySchuelerStammdaten = RepositoryFactory.createRepository(_context, SchuelerStammdaten.class);

        // The student and master data are loaded only for item kinds that need a student;
        // otherwise both stay null and the closing store steps skip them.
        if (_leistung.schuelerNeccessary()) {
            schueler = repositorySchueler.getItem(_leistung.getLeistung().getFidschueler());
            stammdaten = schueler.getSchuelerStammdaten();
            kostentraegerStammdaten = null;
        }

        // A null tax rate still updates the total owed below, but no tax bucket receives the
        // amount.
        Steuersatz steuersatz = Steuersatz.getItemByGuid(_context, Steuersatz.class, _leistung.getLeistung().getFidsteuer());

        // Lesson-cheque handling only matters for driving lessons, and only while cheques are
        // enabled in the settings.
        if (SettingsGeneral.getInstance().schecksAktiv()
                && (_leistung.getLeistung().getLeistungstyp() == Leistungstyp.Fahrstunde)) {
            Fahrstunde fahrstunde = (Fahrstunde)_leistung;
            // A missing cheque number is replaced by eight blanks, so its first character is a
            // blank and the lesson counts as a joker.
            String schecknr = fahrstunde.getSchecknr();
            if (schecknr == null)
            	schecknr = "        ";
            
            // a cheque number starting with "0" or blank marks a joker lesson
            if ("0".equals(schecknr.substring(0, 1)) || " ".equals(schecknr.substring(0, 1))) {
                joker = true;
            }
        }

        // a factor of 0 means the balances are being recalculated
        boolean salden = false;
        // A recount books like a normal positive entry (factor 1) but also sets salden, which
        // enables the extra recount-only steps further down.
        if (_faktor == 0) {
            _faktor = 1;
            salden = true;
        }

        // The last account entry date only moves forward, and only for positive single bookings or
        // recounts; reversals leave it unchanged.
        if ((_faktor == 1) && (schueler != null)) {
            if ((stammdaten.getDatum_letzter_kontoeintrag() == null)
                    || (stammdaten.getDatum_letzter_kontoeintrag().before(_leistung.getLeistung().getDatum()))
                )
                stammdaten.setDatum_letzter_kontoeintrag(_leistung.getLeistung().getDatum());
        }

        // The type decides both whether the amount is charged and which training counters change
        // below.
        Leistungstyp leistungstyp = _leistung.getLeistung().getLeistungstyp();

        // Charged items: jokers, basic, material, other fees and exams always; ordinary driving
        // lessons only when cheques are off or during a recount, since with cheques active they
        // are otherwise not charged here.
        if ((joker
                || (leistungstyp == Leistungstyp.Grundgebuehr)
                || (leistungstyp == Leistungstyp.Lehrmaterial)
                || (leistungstyp == Leistungstyp.SonstigeGebuehr)
                || (leistungstyp == Leistungstyp.Pruefung)
               ) || (
                       ((leistungstyp == Leistungstyp.Fahrstunde) && (!SettingsGeneral.getInstance().schecksAktiv() || salden))
                   )
           ) {
            // An undated item is only charged when the settings allow charging in advance.
            if ((SettingsGeneral.getInstance().vorabInsSoll()) || (_leistung.getLeistung().getDatum() != null)) {
                // The last service date is advanced only by positive bookings and only to a later
                // date.
                if (((stammdaten.getDatum_letzte_leistung() == null) || (stammdaten.getDatum_letzte_leistung().before(_leistung.getLeistung().getDatum()))) && (_faktor > 0))
                    stammdaten.setDatum_letzte_leistung(_leistung.getLeistung().getDatum());

                // During a recount, items with a Zid above zero add their stored payment amount to
                // the calculated sum.
                if (salden && (_leistung.getLeistung().getZid() > 0))
                    stammdaten.setBerechnet(stammdaten.getBerechnet() + _leistung.getLeistung().getZahlung());

                // With no cost bearer (0) or a self-paying student, the student owes the amount;
                // otherwise it goes to the cost bearer's total instead.
                if ((stammdaten.getKostentraeger() == 0) || stammdaten.getSelbstzahler()) {
                    // Amount times factor, so a booking of 45.00 adds 45.00 and a reversal with
                    // factor -1 subtracts it again.
                    stammdaten.setZuzahlen(stammdaten.getZuzahlen() + (_leistung.getLeistung().getBetrag() * _faktor));


                    // The tax rate code picks the bucket: "2" to "6" go to Teilbetrag2 to
                    // Teilbetrag6 and any other code to Teilbetrag1; for example 45.00 at code "3"
                    // with factor 1 adds 45.00 to Teilbetrag3.
                    if (steuersatz != null) {
                        if ("2".equals(steuersatz.getKennung()))
                            stammdaten.setTeilbetrag2(stammdaten.getTeilbetrag2() + (_leistung.getLeistung().getBetrag() * _faktor));
                        else if ("3".equals(steuersatz.getKennung()))
                            stammdaten.setTeilbetrag3(stammdaten.getTeilbetrag3() + (_leistung.getLeistung().getBetrag() * _faktor));
                        else if ("4".equals(steuersatz.getKennung()))
                            stammdaten.setTeilbetrag4(stammdaten.getTeilbetrag4() + (_leistung.getLeistung().getBetrag() * _faktor));
                        else if ("5".equals(steuersatz.getKennung()))
                            stammdaten.setTeilbetrag5(stammdaten.getTeilbetrag5() + (_leistung.getLeistung().getBetrag() * _faktor));
                        else if ("6".equals(steuersatz.getKennung()))
                            stammdaten.setTeilbetrag6(stammdaten.getTeilbetrag6() + (_leistung.getLeistung().getBetrag() * _faktor));
                        else
                            stammdaten.setTeilbetrag1(stammdaten.getTeilbetrag1() + (_leistung.getLeistung().getBetrag() * _faktor));
                    }


                } else {
                    // The cost bearer's share is tracked on the student's own record as an amount
                    // the bearer must pay.
                    stammdaten.setKostentraeger_zu_zahlen(stammdaten.getKostentraeger_zu_zahlen() + (_leistung.getLeistung().getBetrag() * _faktor));
                    // Only items whose Vk is a single blank and whose Rstatus is "K" also count as
                    // already billed to the cost bearer.
                    if ((" ".equals(_leistung.getLeistung().getVk())) && ("K".equals(_leistung.getLeistung().getRstatus())))
                        stammdaten.setKostentraeger_berechnet(stammdaten.getKostentraeger_berechnet() + (_leistung.getLeistung().getBetrag() * _faktor));
                }
            }
        }
        // A payment raises the paid total and lowers each tax bucket by its split part; invoices
        // and other activities change neither balances nor training data, and other lesson and
        // exam types update the training state only when dated.
        if (leistungstyp == Leistungstyp.Zahlung) {
            Zahlung zahlung = (Zahlung)_leistung;
            // Scaled by the factor, so reversing a payment of 100.00 with -1 lowers the paid total
            // by 100.00.
            stammdaten.setGezahlt(stammdaten.getGezahlt() + (zahlung.getLeistung().getBetrag() * _faktor));
            stammdaten.setTeilbetrag1(stammdaten.getTeilbetrag1() - (zahlung.getTeilbetrag1() * _faktor));
            stammdaten.setTeilbetrag2(stammdaten.getTeilbetrag2() - (zahlung.getTeilbetrag2() * _faktor));
            stammdaten.setTeilbetrag3(stammdaten.getTeilbetrag3() - (zahlung.getTeilbetrag3() * _faktor));
            stammdaten.setTeilbetrag4(stammdaten.getTeilbetrag4() - (zahlung.getTeilbetrag4() * _faktor));
            stammdaten.setTeilbetrag5(stammdaten.getTeilbetrag5() - (zahlung.getTeilbetrag5() * _faktor));
            stammdaten.setTeilbetrag6(stammdaten.getTeilbetrag6() - (zahlung.getTeilbetrag6() * _faktor));

        } else if ((leistungstyp == Leistungstyp.Rechnung) || (leistungstyp == Leistungstyp.SonstigeTaetigkeit)) {

        } else if (((leistungstyp == Leistungstyp.Theoriestunde) || (leistungstyp == Leistungstyp.Fahrstunde) || (leistungstyp == Leistungstyp.Pruefung)) && (_leistung.getLeistung().getDatum() != null)) {

            // The training state is one record per student and class code, looked up by both.
            IRepository<Ausbildungsstand> repositoryAusbildungsstand = RepositoryFactory.createRepository(_context, Ausbildungsstand.class);
            Ausbildungsstand ausbildungsstand = null;
            // A missing class yields an empty code in the query, which normally matches no
            // training state.
            Ausbildungsklasse ausbildungsklasse = Ausbildungsklasse.getItemByGuid(_context, Ausbildungsklasse.class, _leistung.getLeistung().getFidausbildungsklasse());
            
            // Theory lessons are counted in 90-minute units; 180 minutes with factor 1 add 2.
            if (leistungstyp == Leistungstyp.Theoriestunde) {
                ausbildungsstand = repositoryAusbildungsstand.getItem("fidschueler = ? AND klasse = ?",
                		new String[]{_leistung.getLeistung().getFidschueler(), ausbildungsklasse != null ? ausbildungsklasse.getKennung() : ""}, "");
                double stunden = (_leistung.getLeistung().getMinuten() / 90) * _faktor;
                // Without a matching training state or class, the units are kept on the student's
                // master data instead.
                if ((ausbildungsstand == null) || (ausbildungsklasse == null)) {
                    stammdaten.setTheoriestunden(stammdaten.getTheoriestunden() + stunden);
                } else {
                    ausbildungsstand.setTheoriestunden(ausbildungsstand.getTheoriestunden() + stunden);
                }

                // Only positive bookings move the last theory date, and only forward.
                if ((_faktor > 0) && ((stammdaten.getDatum_letzte_theoriestunde() == null) || (stammdaten.getDatum_letzte_theoriestunde().before(_leistung.getLeistung().getDatum()))))
                    stammdaten.setDatum_letzte_theoriestunde(_leistung.getLeistung().getDatum());

            } else if (leistungstyp == Leistungstyp.Fahrstunde) {
                // Driving lessons are counted per lesson kind, whose summing code and billing unit
                // drive the totals.
                Fahrstunde fahrstunde = (Fahrstunde)_leistung;
                
                IRepository<Fahrstundenart> repositoryFahrstundenart = RepositoryFactory.createRepository(_context, Fahrstundenart.class);
                Fahrstundenart fahrstundenart = repositoryFahrstundenart.getItem(fahrstunde.getFidfahrstundenart());
                Ausbildungsklasse ausbildungsklasse2 = Ausbildungsklasse.getItemByGuid(_context, Ausbildungsklasse.class, fahrstunde.getLeistung().getFidausbildungsklasse());
                
                ausbildungsstand = repositoryAusbildungsstand.getItem("fidschueler = ? AND klasse = ?",
                		new String[]{_leistung.getLeistung().getFidschueler(), (ausbildungsklasse2 != null) ? ausbildungsklasse2.getKennung() : ""}, "");

                // The last driving lesson date and instructor are only updated by positive
                // bookings.
                if ((_faktor > 0) && ((stammdaten.getDatum_letzte_fahrstunde() == null) || stammdaten.getDatum_letzte_fahrstunde().before(_leistung.getLeistung().getDatum())))
                    stammdaten.setDatum_letzte_fahrstunde(_leistung.getLeistung().getDatum());

                if (_faktor > 0)
                	stammdaten.setFid_letzter_fahrlehrer(fahrstunde.getLeistung().getFidfahrlehrer());

                // A null summing code is treated as empty, which excludes the lesson from the
                // counters.
                String summenbildung = (fahrstundenart.getSummenbildung() != null) ? fahrstundenart.getSummenbildung() : "";
                // Lessons are counted only with a training state, a non-empty kind code and a
                // summing code other than Y, PF or blank.
                if ((ausbildungsstand != null) && !("".equals(fahrstundenart.getKennung()))
                        && !("Y".equals(summenbildung.trim()))
                        && !("PF".equals(summenbildung.trim()))
                        && !("".equals(summenbildung.trim()))
                    ) {
                    // Minutes divided by the billing unit in floating point: 90 minutes with a
                    // 45-minute unit and factor 1 add 2.0, and factor -1 removes 2.0.
                    double stunden = ((double)_leistung.getLeistung().getMinuten() / (double)fahrstundenart.getAbrechnungseinheit()) * _faktor;
                    // UF, UL, AF, NF and GF pick the counter; any other code passes the filter
                    // above but changes nothing.
                    if ("UF".equals(summenbildung))
                        ausbildungsstand.setUebungsfahrten(ausbildungsstand.getUebungsfahrten() + stunden);
                    else if ("UL".equals(summenbildung))
                        ausbildungsstand.setUeberlandfahrten(ausbildungsstand.getUeberlandfahrten() + stunden);
                    else if ("AF".equals(summenbildung))
                        ausbildungsstand.setAutobahnfahrten(ausbildungsstand.getAutobahnfahrten() + stunden);
                    else if ("NF".equals(summenbildung))
                        ausbildungsstand.setNachtfahrten(ausbildungsstand.getNachtfahrten() + stunden);
                    else if ("GF".equals(summenbildung))
                        ausbildungsstand.setSonstige_stunden(ausbildungsstand.getSonstige_stunden() + stunden);
                }

                // After a reversal leaves no practice drives, the last instructor is cleared.
                if ((_faktor < 0) && (ausbildungsstand != null) && (ausbildungsstand.getUebungsfahrten() == 0))
					stammdaten.setFid_letzter_fahrlehrer(null);
					
            } else if (leistungstyp == Leistungstyp.Pruefung) {
                // Exams update practical and theory counters separately, each only if that part is
                // countable.
                Pruefung pruefung = (Pruefung)_leistung;
                
                Ausbildungsklasse ausbildungsklasse2 = Ausbildungsklasse.getItemByGuid(_context, Ausbildungsklasse.class, pruefung.getLeistung().getFidausbildungsklasse());
                ausbildungsstand = repositoryAusbildungsstand.getItem("fidschueler = ? AND klasse = ?",
                		new String[]{_leistung.getLeistung().getFidschueler(), (ausbildungsklasse2 != null) ? ausbildungsklasse2.getKennung() : null}, "");

                if (ausbildungsstand != null) {
                    String ergebnis;
                    // The practical exam count moves by the factor, so a reversal lowers it by
                    // one.
                    if (pruefung.anyPraktischePruefungZaehlbar()) {
                        ausbildungsstand.setPraxispruefungen(ausbildungsstand.getPraxispruefungen() + _faktor);
                        // Missing results are treated as a single blank.
                        String ergebnispraxis = (pruefung.getErgebnis_praxis() != null) ? pruefung.getErgebnis_praxis() : " ";
                        String ergebnisabfahrt = (pruefung.getErgebnis_abfahrtkontrolle() != null) ? pruefung.getErgebnis_abfahrtkontrolle() : " ";
                        if (pruefung.praktischePruefungenKomplettZaehlbar()) {
                            if (("\u00dd".equals(ergebnispraxis)) || ("\u00dd".equals(ergebnisabfahrt)))
                                ergebnis = "\u00dd";
                            else
                                ergebnis = ergebnispraxis;
                        } else {
                            // With only one countable part, its result is taken alone.
                            if (pruefung.praxisPruefungZaehlbar())
                                ergebnis = ergebnispraxis;
							else
								ergebnis = ergebnisabfahrt;
						}

                        // A positive booking only replaces the recorded exam if it is the first or
                        // newer, and first saves the previously recorded date on the exam.
                        if (_faktor > 0) {
                            if ((ausbildungsstand.getDatum_praxispruefung() == null) || pruefung.getLeistung().getDatum().after(ausbildungsstand.getDatum_praxispruefung())) {
                                pruefung.setLetzte_pruefung(ausbildungsstand.getDatum_praxispruefung());
                                ausbildungsstand.setDatum_praxispruefung(_leistung.getLeistung().getDatum());
                                ausbildungsstand.setErgebnis_praxispruefung(ergebnis);
                            }
                        } else {
                            // On reversal, the recorded result is rebuilt only if the removed exam
                            // is the one on record (same date); otherwise it stays untouched.
                            if (Utils.isSameDate(pruefung.getLeistung().getDatum(), ausbildungsstand.getDatum_praxispruefung())) {
                                ergebnis = " ";
                                IRepository<ViewLeistungPruefung> repositoryViewLeistungPruefung = RepositoryFactory.createRepository(_context, ViewLeistungPruefung.class);

                                // The student's exams are read newest first, so the loop takes the
                                // most recent one with a countable practical part.
                                List<ViewLeistungPruefung> viewLeistungPruefungen = repositoryViewLeistungPruefung.getItems("fidschueler = ?",
                                		new String[]{_leistung.getLeistung().getFidschueler()}, "datum desc");
                                if (viewLeistungPruefungen != null) {
                                	for (ViewLeistungPruefung viewLeistungPruefung : viewLeistungPruefungen) {
	                                    if (Pruefung.pruefungZaehlbar(viewLeistungPruefung.getErgebnis_praxis()) || Pruefung.pruefungZaehlbar(viewLeistungPruefung.getErgebnis_abfahrkontrolle())) {
	                                        // Same combining rule as for a new booking, but the
	                                        // combined branch requires a countable theory result
	                                        // rather than the departure check.
	                                        if (Pruefung.pruefungZaehlbar(viewLeistungPruefung.getErgebnis_praxis()) && Pruefung.pruefungZaehlbar(viewLeistungPruefung.getErgebnis_theorie())) {
	                                            if (("\u00dd".equals(viewLeistungPruefung.getErgebnis_praxis())) || ("\u00dd".equals(viewLeistungPruefung.getErgebnis_abfahrkontrolle())))
	                                                ergebnis = "\u00dd";
	                                            else
	                                                ergebnis = viewLeistungPruefung.getErgebnis_praxis();
	                                        } else if (Pruefung.pruefungZaehlbar(viewLeistungPruefung.getErgebnis_praxis()))
	                                            ergebnis = viewLeistungPruefung.getErgebnis_praxis();
	                                        else
	                                            ergebnis = viewLeistungPruefung.getErgebnis_abfahrkontrolle();

	                                        // The date is only replaced when a countable exam is
	                                        // found; otherwise the old date stays and the result
	                                        // becomes a blank.
	                                        ausbildungsstand.setDatum_praxispruefung(viewLeistungPruefung.getDatum());
	                                        break;
	                                    }
                                	}
                                }
                                ausbildungsstand.setErgebnis_praxispruefung(ergebnis);
                            }
                        }
                    }
                    // Theory exams follow the same pattern: count by factor, newer-only
                    // replacement on booking and rebuild from history on reversal.
                    if (pruefung.theoriepruefungZaehlbar()) {
                        ergebnis = " ";
                        ausbildungsstand.setTheoriepruefungen(ausbildungsstand.getTheoriepruefungen() + _faktor);
                        if (_faktor > 0) {
                            if ((ausbildungsstand.getDatum_theoriepruefung() == null) || pruefung.getLeistung().getDatum().after(ausbildungsstand.getDatum_theoriepruefung())) {
                                // Keeps the previously recorded theory date on the exam before
                                // overwriting it.
                                pruefung.setLetzte_pruefung(ausbildungsstand.getDatum_theoriepruefung());
                                ausbildungsstand.setDatum_theoriepruefung(pruefung.getLeistung().getDatum());
                                ausbildungsstand.setErgebnis_theoriepruefung(pruefung.getErgebnis_theorie());
                            }
                        } else {
                            if (Utils.isSameDate(pruefung.getLeistung().getDatum(), ausbildungsstand.getDatum_theoriepruefung())) {
                                IRepository<ViewLeistungPruefung> repositoryViewLeistungPruefung = RepositoryFactory.createRepository(_context, ViewLeistungPruefung.class);

                                List<ViewLeistungPruefung> viewLeistungPruefungen = repositoryViewLeistungPruefung.getItems("fidschueler = ?",
                                		new String[]{_leistung.getLeistung().getFidschueler()}, "datum desc");
                                if (viewLeistungPruefungen != null) {
                                	for (ViewLeistungPruefung viewLeistungPruefung : viewLeistungPruefungen) {
	                                    // The newest exam with a countable theory result becomes
	                                    // the recorded one; without any, the result is a blank and
	                                    // the date is left as it was.
	                                    if (Pruefung.pruefungZaehlbar(viewLeistungPruefung.getErgebnis_theorie())) {
	                                        ergebnis = viewLeistungPruefung.getErgebnis_theorie();
	                                        ausbildungsstand.setDatum_theoriepruefung(viewLeistungPruefung.getDatum());
	                                        break;
	                                    }
                                	}
                                }
                                ausbildungsstand.setErgebnis_theoriepruefung(ergebnis);
                            }
                        }
                    }
                }
            }
            // The training state is written only when one was found, with its repository
            // registered on the transaction first.
            if (ausbildungsstand != null) {
                if (_transactionSet != null)
                	_transactionSet.addAndStartTransaction(repositoryAusbildungsstand);
                repositoryAusbildungsstand.store(ausbildungsstand);
            }
        }

        // With the cost-bearer feature on and a bearer that is not the student, the item is booked
        // to the bearer's account number and charged to the bearer's master data.
        if ((stammdaten != null) && (SettingsGeneral.getInstance().isBKFActive())
                && (stammdaten.getKostentraeger() > 0) && !stammdaten.getSelbstzahler()) {
            _leistung.getLeistung().setKonto(stammdaten.getKostentraeger());
            // Uses the same chargeable-item rule as the student branch, so the two sides stay in
            // step.
            if ((leistungstyp == Leistungstyp.SonstigeGebuehr)
                    || (leistungstyp == Leistungstyp.Grundgebuehr)
                    || (leistungstyp == Leistungstyp.Lehrmaterial)
                    || (leistungstyp == Leistungstyp.Pruefung)
                    || joker || (
                               ((leistungstyp == Leistungstyp.Fahrstunde) && (!SettingsGeneral.getInstance().schecksAktiv() || salden))
            				   )
                    ) {

            	// The bearer is the student record whose card number equals the bearer number;
            	// bearer 1234 is looked up with "1234".
            	Schueler kostentraeger = repositorySchueler.getItem("karteinr = ?", new String[]{Integer.valueOf(stammdaten.getKostentraeger()).toString()}, "");
            	
                if (kostentraeger != null) {
                    kostentraegerStammdaten = repositorySchuelerStammdaten.getItem(kostentraeger.getFidschuelerstammdaten());
                    if (kostentraegerStammdaten != null) {
                        // As for the student, undated items are charged only when charging in
                        // advance is enabled.
                        if ((SettingsGeneral.getInstance().vorabInsSoll()
                        		|| (_leistung.getLeistung().getDatum() != null))
                           ) {

                            if ((_faktor > 0) && ((kostentraegerStammdaten.getDatum_letzte_leistung() == null) || kostentraegerStammdaten.getDatum_letzte_leistung().before(_leistung.getLeistung().getDatum())))
                                kostentraegerStammdaten.setDatum_letzte_leistung(_leistung.getLeistung().getDatum());
                            if (salden && (_leistung.getLeistung().getZid() > 0))
                                kostentraegerStammdaten.setBerechnet(kostentraegerStammdaten.getBerechnet() + _leistung.getLeistung().getZahlung());

                            // Amount times factor is added to the bearer's total owed and, by tax
                            // code, to the matching bearer bucket.
                            kostentraegerStammdaten.setZuzahlen(kostentraegerStammdaten.getZuzahlen() + (_leistung.getLeistung().getBetrag() * _faktor));
                            if (steuersatz != null) {
                                if ("2".equals(steuersatz.getKennung()))
                                    kostentraegerStammdaten.setTeilbetrag2(kostentraegerStammdaten.getTeilbetrag2() + (_leistung.getLeistung().getBetrag() * _faktor));
                                else if ("3".equals(steuersatz.getKennung()))
                                    kostentraegerStammdaten.setTeilbetrag3(kostentraegerStammdaten.getTeilbetrag3() + (_leistung.getLeistung().getBetrag() * _faktor));
                                else if ("4".equals(steuersatz.getKennung()))
                                    kostentraegerStammdaten.setTeilbetrag4(kostentraegerStammdaten.getTeilbetrag4() + (_leistung.getLeistung().getBetrag() * _faktor));
                                else if ("5".equals(steuersatz.getKennung()))
                                    kostentraegerStammdaten.setTeilbetrag5(kostentraegerStammdaten.getTeilbetrag5() + (_leistung.getLeistung().getBetrag() * _faktor));
                                else if ("6".equals(steuersatz.getKennung()))
                                    kostentraegerStammdaten.setTeilbetrag6(kostentraegerStammdaten.getTeilbetrag6() + (_leistung.getLeistung().getBetrag() * _faktor));
                                else
                                    kostentraegerStammdaten.setTeilbetrag1(kostentraegerStammdaten.getTeilbetrag1() + (_leistung.getLeistung().getBetrag() * _faktor));
                            }
                        }
                    }
                }
            }
        }

        // A student whose type is "K" books items to their own card number.
        if ((stammdaten != null) && (SettingsGeneral.getInstance().isBKFActive()) && ("K".equals(stammdaten.getAtype()))) {
            _leistung.getLeistung().setKonto(schueler.getKarteinr());
        }

        // Registration happens before the stores so they run inside the transaction when a set is
        // supplied.
        if (_transactionSet != null)
        	_transactionSet.addAndStartTransaction(repositorySchuelerStammdaten);
        
        // Master data and student are saved only when a student was loaded.
        if (stammdaten != null) {
            repositorySchuelerStammdaten.store(stammdaten);
            repositorySchueler.store(schueler);
        }

        // A loaded bearer record is saved with the same repository, alongside the student record
        // again.
        if (kostentraegerStammdaten != null) {
            repositorySchuelerStammdaten.store(kostentraegerStammdaten);
            repositorySchueler.store(schueler);
        }
    }
}
