/*
 * Totals the minutes for one _fidFahrlehrer on one day, split into practical and other activities.
 * It can work from recorded entries (calculateByLeistungen) or from calendar appointments
 * (calculateByTermine). Both methods reset and refill the same two counters, so the getters report
 * the run that finished last, and 0 before any run. Entries whose type allows group lessons are
 * counted once per time slot. A local list of key copies tracks which slots have already been
 * counted.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic;

import android.content.Context;
import android.os.AsyncTask;

import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistungstyp;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.DataModels.TerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLehrerLeistung;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.Utils;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FahrlehrerArbeitszeitenCalculator {
	private Context _context;
	private Date _datum;
	private String _fidFahrlehrer;
	/**
	 * Running totals in minutes, written only by the calculate methods and read through the
	 * getters at the end.
	 */
	private int _minutenPraktischeTaetigkeiten = 0;
	private int _minutenSonstigeTaetigkeiten = 0;
	public FahrlehrerArbeitszeitenCalculator (Context context, Date datum, String fidFahrlehrer) {
		_context = context;
		_datum = datum;
		_fidFahrlehrer = fidFahrlehrer;
	}
	
	/**
	 * liest Leistungen eines Fahrlehrers saemtlicher Auszubildenden fuer einen Tag und rechnet diese zu praktischen und sonstigen Taetigkeiten
	 * @throws Exception
	 */
	public void calculateByLeistungen() throws Exception {
		// Null turns off the exclusion check, so every matching entry is considered.
		calculateByLeistungen(null);
	}
	/**
	 * liest Leistungen eines Fahrlehrers saemtlicher Auszubildenden fuer einen Tag und rechnet diese zu praktischen und sonstigen Taetigkeiten
	 * @param fidFahrstundeToExclude Guid einer Fahrstunde, welche nicht beruecksichtigt werden soll
	 * @throws Exception
	 */
	public void calculateByLeistungen(String fidFahrstundeToExclude) throws Exception {
		// Reset here so repeated calls on the same instance do not add up across runs.
		_minutenPraktischeTaetigkeiten = 0;
		_minutenSonstigeTaetigkeiten = 0;
		IRepository<ViewLehrerLeistung> repositoryViewLehrerLeistung = RepositoryFactory.createRepository(_context, ViewLehrerLeistung.class);
		// The formatted day is used as a LIKE prefix followed by '%', so any stored datum that
		// begins with that string matches, whatever text comes after it.
		String dateString = Global.StandardDbDateFormat.format(_datum);
		List<ViewLehrerLeistung> lehrerFahrstunden = repositoryViewLehrerLeistung.getItems("fidfahrlehrer = ? AND datum LIKE ? AND leistungstypkennzeichen = ?", new String[]{_fidFahrlehrer, dateString + "%", Leistung.getLeistungstypekennzeichen(Leistungstyp.Fahrstunde)}, "");
		// Holds copies with only datum, von and fidfahrstundenart of entries already counted, used
		// as keys for the group check; being local, it starts empty on each call.
		List<ViewLehrerLeistung> uwList = new ArrayList<ViewLehrerLeistung>();
		for (ViewLehrerLeistung lehrerFahrstunde:lehrerFahrstunden) {
			if (((fidFahrstundeToExclude == null || !lehrerFahrstunde.getGuid().equals(fidFahrstundeToExclude)) && !lehrerFahrstunde.getGeplant() && !lehrerFahrstunde.getFolgeeintrag() && !lehrerFahrstunde.getFehlstunde())) {  //geplante Leistungen, Folgeeintraege und Fehlstunden werden nicht betrachtet
				boolean addieren = true;
				if (lehrerFahrstunde.getGruppenunterrichtmoeglich()) {  //bei moeglichem Gruppenunterricht wird je Datum, Uhrzeit und Fahrstundenart nur die erste Leistung gezaehlt
					for (ViewLehrerLeistung tmpLehrerLeistung:uwList) {
						// Linear scan, so the first entry of a slot wins. For example, three
						// entries with the same day, the same von and the same fidfahrstundenart
						// add their minutes once, not three times.
						if (Utils.isSameDate(tmpLehrerLeistung.getDatum(), lehrerFahrstunde.getDatum()) && tmpLehrerLeistung.getVon().equals(lehrerFahrstunde.getVon()) && tmpLehrerLeistung.getFidfahrstundenart().equals(lehrerFahrstunde.getFidfahrstundenart())) {
							addieren = false;
							break;
						}
					}
					if (addieren) {
						ViewLehrerLeistung tmpLehrerLeistung = new ViewLehrerLeistung();
						tmpLehrerLeistung.setDatum(lehrerFahrstunde.getDatum());
						tmpLehrerLeistung.setVon(lehrerFahrstunde.getVon());
						tmpLehrerLeistung.setFidfahrstundenart(lehrerFahrstunde.getFidfahrstundenart());
						uwList.add(tmpLehrerLeistung);
					}
				}
				if (addieren) {
					// Only the literal "P" counts as practical; null or any other value goes to
					// the other total.
					if ("P".equals(lehrerFahrstunde.getDruckauftagesnachweis())) {
						_minutenPraktischeTaetigkeiten += lehrerFahrstunde.getMinuten();  //Druckauftagesnachweis der Fahrstundenart "P" zaehlt als praktische Taetigkeit
					}
					else {
						_minutenSonstigeTaetigkeiten += lehrerFahrstunde.getMinuten();
					}
				}
			}
		}

		// Every LehrerTheorie entry adds to the other total, without the exclusion, flag or group
		// filters used above.
		List<ViewLehrerLeistung> lehrerTheoriestunden = repositoryViewLehrerLeistung.getItems("fidfahrlehrer = ? AND datum LIKE ? AND leistungstypkennzeichen = ?", new String[]{_fidFahrlehrer, dateString + "%", Leistung.getLeistungstypekennzeichen(Leistungstyp.LehrerTheorie)}, "");
		for (ViewLehrerLeistung lehrerTheoriestunde:lehrerTheoriestunden) {
			_minutenSonstigeTaetigkeiten += lehrerTheoriestunde.getMinuten();
		}

		List<ViewLehrerLeistung> lehrerSonstigeTaetigkeiten = repositoryViewLehrerLeistung.getItems("fidfahrlehrer = ? AND datum LIKE ? AND leistungstypkennzeichen = ?", new String[]{_fidFahrlehrer, dateString + "%", Leistung.getLeistungstypekennzeichen(Leistungstyp.SonstigeTaetigkeit)}, "");
		for (ViewLehrerLeistung lehrerSonstigeTaetigkeit:lehrerSonstigeTaetigkeiten) {
			// In this group the flag praktischetaetigkeit picks the total, not the print code.
			if (lehrerSonstigeTaetigkeit.getPraktischetaetigkeit()) {
				_minutenPraktischeTaetigkeiten += lehrerSonstigeTaetigkeit.getMinuten();
			}
			else {
				_minutenSonstigeTaetigkeiten += lehrerSonstigeTaetigkeit.getMinuten();
			}
		}
	}
	
	/**
	 * liest Termine eines Fahrlehrers fuer einen Tag und rechnet diese zu praktischen und sonstigen Taetigkeiten
	 * @param asyncTask Backgroundworker, dessen Cancel-Status ausgewertet wird um die Berechnung abzubrechen
	 * @throws Exception
	 */
	public void calculateByTermine(AsyncTask<?, ?, ?> asyncTask) throws Exception {
		_minutenPraktischeTaetigkeiten = 0;
		_minutenSonstigeTaetigkeiten = 0;
		String dateString = Global.StandardDbDateFormat.format(_datum);
		IRepository<Termin> repositoryTermin = RepositoryFactory.createRepository(_context, Termin.class);
		// No type filter in the query; each appointment's type is checked in the loop.
		List<Termin> termine = repositoryTermin.getItems("fidfahrlehrer = ? AND datum LIKE ?", new String[]{_fidFahrlehrer, dateString + "%"}, "");
		IRepository<TerminFahrstunde> repositoryTerminFahrstunde = RepositoryFactory.createRepository(_context, TerminFahrstunde.class);
		List<TerminFahrstunde> uwList = new ArrayList<TerminFahrstunde>();
		for (Termin termin:termine) {
			// Checked before each appointment. On cancel the loop stops, and the counters keep the
			// partial totals gathered so far; asyncTask must not be null.
			if (asyncTask.isCancelled()) {
				break;
			}
			if (termin.getTerminart() == Termin.Terminart.Fahrstunde) {
				// Details are loaded one at a time by fiddetails, so there is one repository read
				// per lesson appointment.
				TerminFahrstunde terminFahrstunde = repositoryTerminFahrstunde.getItem(termin.getFiddetails());
				// Here it is "F" that is left out, and every other lesson that passes the group
				// check counts as practical.
				if (!"F".equals(terminFahrstunde.getFahrstundenart().getDruckauftagesnachweis())) { //Fahrstunden mit Druckauftrag -F werden nicht mitgezaehlt
					boolean addieren = true;
					if (terminFahrstunde.getFahrstundenart().getGruppenunterrichtmoeglich()) {
						for (TerminFahrstunde tmpTermin:uwList) {
							// The key also compares fidfahrlehrer, although the query already
							// limits rows to one value of it.
							if (Utils.isSameDate(termin.getDatum(), tmpTermin.getTermin().getDatum()) && termin.getVon().equals(tmpTermin.getTermin().getVon()) && termin.getFidfahrlehrer().equals(tmpTermin.getTermin().getFidfahrlehrer()) && terminFahrstunde.getFidfahrstundenart().equals(tmpTermin.getFidfahrstundenart())) {
								addieren = false;
								break;
							}
						}
						if (addieren) {
							TerminFahrstunde tmpTermin = new TerminFahrstunde();
							tmpTermin.getTermin().setDatum(termin.getDatum());
							tmpTermin.getTermin().setVon(termin.getVon());
							tmpTermin.getTermin().setFidfahrlehrer(termin.getFidfahrlehrer());
							tmpTermin.setFidfahrstundenart(terminFahrstunde.getFidfahrstundenart());
							uwList.add(tmpTermin);
						}
					}
					if (addieren) {
						// Minutes come from the appointment itself, not from its details.
						_minutenPraktischeTaetigkeiten += termin.getMin();
					}
				}
			}
			else if (termin.getTerminart() == Termin.Terminart.Sonstiges || termin.getTerminart() == Termin.Terminart.Theoriestunde) {
				_minutenSonstigeTaetigkeiten += termin.getMin();
			}
		}
	}
	
	public int getMinutenPraktischeTaetigkeiten() {
		return _minutenPraktischeTaetigkeiten;
	}
	public int getMinutenSonstigeTaetigkeiten() {
		return _minutenSonstigeTaetigkeiten;
	}
	public int getMinutenGesamt() {
		return _minutenPraktischeTaetigkeiten + _minutenSonstigeTaetigkeiten;
	}
}
