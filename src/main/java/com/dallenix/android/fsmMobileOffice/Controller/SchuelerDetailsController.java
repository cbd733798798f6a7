/*
 * Backs the student detail view: initData loads the student by id, then the branch, the two
 * driving instructors named in the student's master data and the FlMaxData record, and the getters
 * format these for display with "-" or an empty string where something is missing. The list
 * cursors read database views through the repository factory, and all but the appointment cursor
 * share one WHERE clause from getLeistungenSql that applies the device's permission settings.
 * initData must succeed before the getters are used, since nearly all of them read the stored
 * student. Nothing is edited here, so store persists nothing and isDirty is always false.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.AusbildungsstandLogic;
import com.dallenix.android.fsmMobileOffice.BusinessLogic.PreislistenCalculator;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsstand;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Filiale;
import com.dallenix.android.fsmMobileOffice.DataModels.FlMaxData;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistungstyp;
import com.dallenix.android.fsmMobileOffice.DataModels.Preisliste;
import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.DataModels.SchuelerStammdaten;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistung;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungBemerkung;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungGebuehr;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungPruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungTheoriestunde;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewLeistungZahlung;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewSchueler;
import com.dallenix.android.fsmMobileOffice.DataModels.ViewTerminFahrstunde;
import com.dallenix.android.fsmMobileOffice.DataModels.Vorpruefung;
import com.dallenix.android.fsmMobileOffice.DataModels.Weiterbildungsstand;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SchuelerDetailsController extends DetailsController {

    private Schueler _schueler;
    /**
     * Resolved from the master data's first and second instructor keys; either may be null, which
     * the name getters show as "-".
     */
    private Fahrlehrer _fahrlehrer1;
    private Fahrlehrer _fahrlehrer2;
    private Filiale _filiale;
    /**
     * Loaded once at the end of initData; stays null if no record exists or the query fails.
     */
    private FlMaxData _flMaxData;

    public SchuelerDetailsController(Context context) {
        super(context);
    }

    @Override
    public void initData(int schuelerId) {
        try {
            IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(_context, Schueler.class);
            _schueler = repositorySchueler.getItem(schuelerId);
            // A missing student becomes an exception so that the catch below logs it; the lookups
            // for branch, instructors and FlMaxData are then skipped.
            if (_schueler == null)
                throw new Exception(String.format(Locale.GERMAN, "Schueler with id '%s' not found", schuelerId));

            IRepository<Filiale> repositoryFilialen = RepositoryFactory.createRepository(_context, Filiale.class);
            // A branch that is not found leaves _filiale null, which getFiliale shows as "-" and
            // getFilialkennung as an empty string.
            _filiale = repositoryFilialen.getItem(_schueler.getFidfiliale());
            IRepository<Fahrlehrer> repositoryFahrlehrer = RepositoryFactory.createRepository(_context, Fahrlehrer.class);
            _fahrlehrer1 = repositoryFahrlehrer.getItem(_schueler.getSchuelerStammdaten().getFidfahrlehrer1());
            _fahrlehrer2 = repositoryFahrlehrer.getItem(_schueler.getSchuelerStammdaten().getFidfahrlehrer2());

            loadFlMaxData();
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
    }

    @Override
    public void store() throws Exception {
    }

    @Override
    public String validate() { return null; }

    public int getId() { return _schueler.getId(); }
    public String getName() { return Global.getString(String.format(Locale.GERMAN, "%s, %s", _schueler.getName(), _schueler.getVornamen())); }

    /**
     * Counts only the entries for which Global.isNullOrBlank is false, so the list ["B", "", "A"]
     * gives 2 if the empty string counts as blank.
     */
    public int getAusbildungsklassenCount() {

        int klassenCount = 0;
        for (String ausbildungsklasse: _schueler.getAusbildungsklassenList()) {
            if (!Global.isNullOrBlank(ausbildungsklasse)) klassenCount++;
        }
        return klassenCount;
    }

    /**
     * Reads indexes 0 to 3 directly, so the array must hold at least four entries.
     */
    public String getAusbildungsklassen() {
        String[] ausbildungsklassen = _schueler.getAusbildungsklassen();
        boolean bf17 = getBF17();

        // Format result and cut off "null" / " ,"
        return Global.getString(String.format(Locale.GERMAN, "%s, %s, %s, %s$",
                ViewSchueler.formatBf17(Ausbildungsklasse.getAusbildungsklasseAbkuerzung(_context, ausbildungsklassen[0]), bf17),
                ViewSchueler.formatBf17(Ausbildungsklasse.getAusbildungsklasseAbkuerzung(_context, ausbildungsklassen[1]), bf17),
                ViewSchueler.formatBf17(Ausbildungsklasse.getAusbildungsklasseAbkuerzung(_context, ausbildungsklassen[2]), bf17),
                ViewSchueler.formatBf17(Ausbildungsklasse.getAusbildungsklasseAbkuerzung(_context, ausbildungsklassen[3]), bf17))
                .replace("null", "")
                .replace(" ,", "")
                .replace(", $", "")
                .replace("$", "")
                .trim());
    }

    public String getVorhandeneKlassen() { return Global.getString(_schueler.getVorhandene_klassen()); }

    public double getZuZahlen() { return _schueler.getSchuelerStammdaten().getZuzahlen(); }
    public double getGezahlt() { return _schueler.getSchuelerStammdaten().getGezahlt(); }
    public double getOffen() { return _schueler.getSchuelerStammdaten().getOffen(); }
    public String getZahlungsart() {
        String zahlungsart;
        // A bank name that is not blank is read as direct debit; a missing or all-space bank name
        // falls back to invoice or cash.
        if (_schueler.getSchuelerStammdaten().getBankname() != null && !_schueler.getSchuelerStammdaten().getBankname().trim().contentEquals(""))
            zahlungsart = "per Bankeinzug";
        else
            zahlungsart = "per Rechnung / Bar";

        return Global.getString(zahlungsart);
    }
    /**
     * Shows the return date, followed by the return number in parentheses when that number is not
     * blank; without a return date the result is built from an empty string.
     */
    public String getPapiere() {
        String papiere = "";
        if (_schueler.getSchuelerStammdaten().getRuecklauf_datum() != null) {
            String ruecklaufDatum = Global.StandardDateFormat.format(_schueler.getSchuelerStammdaten().getRuecklauf_datum());
            if (_schueler.getSchuelerStammdaten().getRuecklaufnummer() != null && !_schueler.getSchuelerStammdaten().getRuecklaufnummer().trim().contentEquals(""))
                papiere = String.format(Locale.GERMAN, "%s (%s)", ruecklaufDatum, _schueler.getSchuelerStammdaten().getRuecklaufnummer());
            else
                papiere = ruecklaufDatum;
        }

        return Global.getString(papiere);
    }
    /**
     * The return number as stored; null when there is none.
     */
    public String getRuecklaufnummer() { return _schueler.getSchuelerStammdaten().getRuecklaufnummer(); }
    /**
     * Unlike getPapiere, a missing return date gives "-" here instead of an empty string.
     */
    public String getRuecklaufdatum() { return _schueler.getSchuelerStammdaten().getRuecklauf_datum() != null ? Global.StandardDateFormat.format(_schueler.getSchuelerStammdaten().getRuecklauf_datum()) : "-"; }
    public String getEmail() { return Global.getString(_schueler.getSchuelerStammdaten().getEmail()); }
    public String getTelefonPrivat() { return Global.getPhoneString(_schueler.getTelefonprivat()); }
    public String getTelefonMobil() { return Global.getPhoneString(_schueler.getTelefonmobil()); }
    public String getTelefonFirma() { return Global.getPhoneString(_schueler.getTelefonfirma()); }
    public String getStrasse() { return Global.getString(_schueler.getStrasse()); }
    public String getOrt() { return Global.getString(_schueler.getWohnort()); }
    public String getGeburtsdatum() { return Global.getDateString(_schueler.getGeburtsdatum()); }
    /**
     * Subtracts the birth year from the current year, then one more year if today's day of the
     * year is still before the birth day. Example: born on day 200 of a year, and today is day 150
     * thirty years later, gives 30 - 1 = 29.
     */
    public String getAlter() {
        String result;
        if (_schueler.getGeburtsdatum() == null) {
            result = "-";
        } else {
            Calendar dob = Calendar.getInstance();
            dob.setTime(_schueler.getGeburtsdatum());
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
                age--;
            }

            result = Global.getIntString(age);
        }
        return result;
    }
    public String getGeburtsort() { return Global.getString(_schueler.getSchuelerStammdaten().getGeburtsort()); }
    public String getZusatzfeld1() { return Global.getString(_schueler.getSchuelerStammdaten().getZusatzfeld1()); }
    public String getZusatzfeld2() { return Global.getString(_schueler.getSchuelerStammdaten().getZusatzfeld2()); }
    public String getZusatzfeld3() { return Global.getString(_schueler.getSchuelerStammdaten().getZusatzfeld3()); }
    public String getAnmeldedatum() { return Global.getDateString(_schueler.getSchuelerStammdaten().getAnmeldedatum()); }

    public String getFiliale() { return _filiale != null ? _filiale.getBezeichnung() : "-"; }
    public String getFilialkennung() { return _filiale != null ? _filiale.getKennung() : ""; }
    public String getBehoerde() { return Global.getString(_schueler.getSchuelerStammdaten().getBehoerde()); }

    public String getFahrlehrerkennung1() { return _fahrlehrer1 != null ? _fahrlehrer1.getKennung() : ""; }
    public String getFahrlehrer1() { return _fahrlehrer1 != null ? _fahrlehrer1.getName() : "-"; }
    public String getFahrlehrer2() { return _fahrlehrer2 != null ? _fahrlehrer2.getName() : "-"; }

    public boolean getBF17() { return _schueler.getBf17(); }
    public String getSchuelerGuid() { return _schueler.getGuid(); }
    public String getKarteinummer() { return Global.getIntString(_schueler.getKarteinr()); }
    /**
     * Lets a PreislistenCalculator visit the student to pick the price list that applies today. A
     * missing list gives "-", an individual list gives "Individuell", and a failure gives null,
     * not "-".
     */
    public String getPreisliste() {
        String result = null;
        try {
            PreislistenCalculator preislistenCalculator = new PreislistenCalculator(_context, new Date());
            _schueler.accept(preislistenCalculator);
            Preisliste preisliste = preislistenCalculator.getResultPreisliste();
            if (preisliste == null)
                result = "-";
            else
                result = preisliste.getIndividuell() ? "Individuell" : preisliste.getBezeichnung();
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
        return result;
    }
    /**
     * Loads the master data again by the student's master data guid and joins billing name and
     * firm with a space; a missing record or any failure gives "-".
     */
    public String getKostentraeger() {
        String result = null;
        try {
            SchuelerStammdaten schuelerStammdaten =
                    SchuelerStammdaten.getItem(_context, SchuelerStammdaten.class, "guid = ?", new String[] {_schueler.getFidschuelerstammdaten()});
            if (schuelerStammdaten != null)
                result = String.format(Locale.GERMAN, "%s %s", schuelerStammdaten.getRechnungsanschrift_name(), schuelerStammdaten.getRechnungsanschrift_firma());
            else
                result = "-";
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
            result = "-";
        }
        return result;
    }
    public double getStammdatenTheoriestunden() { return _schueler.getSchuelerStammdaten().getTheoriestunden(); }
    public int getStammdatenPflichttheorie() {return _schueler.getSchuelerStammdaten().getPflichttheorie(); }
    public int getKarteiNr() {return _schueler.getKarteinr(); }

    /**
     * Returns class abbreviations in the order of the stored class slots, skipping blank slots;
     * any failure returns null rather than a partial list.
     */
    public List<String> getKlassen() {
        List<String> result = new ArrayList<>();
        try {
            for (String klasse : _schueler.getAusbildungsklassen()) {
                if (!Global.isNullOrBlank(klasse)) {
                    String klassenAbkuerzung = Ausbildungsklasse.getAusbildungsklasseAbkuerzung(_context, klasse);
                    result.add(klassenAbkuerzung);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(ex));
            return null;
        }
        return result;
    }

    /**
     * Builds the shared WHERE clause for the student's services. It always starts with the
     * student's guid. Without permission to show services, only rows with fsmid <= 0 remain. With
     * the own-services-only check, rows with fsmid > 0 must also be driving lessons, theory
     * lessons or other activities (and invoices when invoices are allowed), unless they belong to
     * the device's default instructor. With the payments check, a top-level OR adds this student's
     * payments and direct debit orders.
     */
    private String getLeistungenSql() {
        // Select Leistungen monitor/device settings wise
        Fahrlehrer fahrlehrer = null;
        try {
            // Any failure in the default instructor lookup is ignored and leaves fahrlehrer null,
            // which drops the own-instructor alternative below.
            fahrlehrer = Fahrlehrer.getItem(_context, Fahrlehrer.class, "kennung = ?", new String[] {SettingsDevice.getInstance().getDefaultFahrlehrer()});
        } catch (Exception ignored) {}

        String sql;
        sql = String.format(Locale.GERMAN, "fidschueler = '%s'", _schueler.getGuid());
        if (!SettingsDevice.getInstance().allowed(SettingsDevice.Sicherheit.SchuelerLeistungenAnzeigen))
            sql += " AND fsmid <= 0"; // Leistungen with fsmid > 0 only with permission for showing them
        if (SettingsDevice.getInstance().allowed(SettingsDevice.Sicherheit.KontrolleNurEigeneLeistungen)) {
            // Both branches leave "(fsmid <= 0" and the outer "((" open, so the instructor
            // alternative can join the same group before the closing parentheses.
            if (SettingsDevice.getInstance().allowed(SettingsDevice.Sicherheit.KontrolleMitRechnungen))
                sql += String.format(" AND ((fsmid > 0 AND leistungstypkennzeichen IN ('%s', '%s', '%s', '%s')) OR (fsmid <= 0",
                    Leistung.getLeistungstypekennzeichen(Leistungstyp.Fahrstunde), Leistung.getLeistungstypekennzeichen(Leistungstyp.Theoriestunde), Leistung.getLeistungstypekennzeichen(Leistungstyp.SonstigeTaetigkeit), Leistung.getLeistungstypekennzeichen(Leistungstyp.Rechnung));
            else
                sql += String.format(" AND ((fsmid > 0 AND leistungstypkennzeichen IN ('%s', '%s', '%s')) OR (fsmid <= 0",
                    Leistung.getLeistungstypekennzeichen(Leistungstyp.Fahrstunde), Leistung.getLeistungstypekennzeichen(Leistungstyp.Theoriestunde), Leistung.getLeistungstypekennzeichen(Leistungstyp.SonstigeTaetigkeit));

            if (fahrlehrer != null)
                sql += String.format(Locale.GERMAN, " OR fidfahrlehrer = '%s'", fahrlehrer.getGuid());
            // Closes the inner fsmid <= 0 group and the outer group. Example with no instructor
            // found: "fidschueler = 'g' AND ((fsmid > 0 AND leistungstypkennzeichen IN (...)) OR
            // (fsmid <= 0))".
            sql += "))";
        }
        if (SettingsDevice.getInstance().allowed(SettingsDevice.Sicherheit.KontrolleMitZahlungen)) {
            // In SQL, AND binds more tightly than OR, so this clause forms its own alternative to
            // everything before it. It therefore repeats the fidschueler condition to keep
            // payments limited to this student.
            sql += String.format(" OR (fidschueler = '%s' AND leistungstypkennzeichen IN ('%s', '%s'))",
                    _schueler.getGuid(),
                    Leistung.getLeistungstypekennzeichen(Leistungstyp.Zahlung), Leistung.getLeistungstypekennzeichen(Leistungstyp.Einzugsauftrag));
        }

        return sql;
    }

    public Cursor getLeistungenTheoriestundenListCursor() {
        try {
            IRepository<ViewLeistungTheoriestunde> repository = RepositoryFactory.createRepository(_context, ViewLeistungTheoriestunde.class);
            // Sorted newest first by date, then by start time.
            return repository.getCursor(getLeistungenSql(), "datum desc, von desc");
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
            return null;
        }
    }

    public Cursor getLeistungenPruefungenListCursor() {
        try {
            IRepository<ViewLeistungPruefung> repository = RepositoryFactory.createRepository(_context, ViewLeistungPruefung.class);
            // Adds the exam type condition to the shared clause and sorts by date, then exam
            // start, newest first.
            return repository.getCursor(
                    getLeistungenSql() + String.format(Locale.GERMAN, " AND leistungstypkennzeichen = '%s'", Leistung.getLeistungstypekennzeichen(Leistungstyp.Pruefung)),
                    "datum desc, beginn desc");
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
            return null;
        }

    }

    public Cursor getLeistungenZahlungenListCursor() {
        try {
            IRepository<ViewLeistungZahlung> repository = RepositoryFactory.createRepository(_context, ViewLeistungZahlung.class);
            return repository.getCursor(getLeistungenSql(), "datum desc");
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
            return null;
        }
    }

    public Cursor getLeistungenBemerkungenListCursor() {
        try {
            IRepository<ViewLeistungBemerkung> repository = RepositoryFactory.createRepository(_context, ViewLeistungBemerkung.class);
            return repository.getCursor(getLeistungenSql(),"datum desc");
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
            return null;
        }
    }

    public Cursor getLeistungenGebuehrenListCursor() {
        try {
            IRepository<ViewLeistungGebuehr> repository = RepositoryFactory.createRepository(_context, ViewLeistungGebuehr.class);
            return repository.getCursor(getLeistungenSql(),"datum desc");
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
            return null;
        }
    }

    public Cursor getTermineListCursor() {
        try {
            IRepository<ViewTerminFahrstunde> repository = RepositoryFactory.createRepository(_context, ViewTerminFahrstunde.class);
            // Filters appointments only by the student's guid through a bound parameter, without
            // the permission clause from getLeistungenSql.
            return repository.getCursor(
                    "fidschueler = ?", new String[] { _schueler.getGuid() },
                    "datum desc, von desc, bis desc");
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
            return null;
        }
    }

    public Cursor getLeistungenFahrstundenListCursor() {
        try {
            IRepository<ViewLeistungFahrstunde> repository = RepositoryFactory.createRepository(_context, ViewLeistungFahrstunde.class);
            return repository.getCursor(
                    getLeistungenSql(),
                    "datum desc, von desc");
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
            return null;
        }

    }

    public Cursor getLeistungenListCursor() {
        try {
            IRepository<ViewLeistung> repository = RepositoryFactory.createRepository(_context, ViewLeistung.class);
            // The filter text is inserted after IN as it is, so it must already be a parenthesized
            // list; null means no type filter.
            String leistungsfilter = SettingsGeneral.getInstance().getLeistungsfilter();
            String sqlQuery = getLeistungenSql();

            // Apply leistungstyp filter
            if (leistungsfilter != null)
                sqlQuery = String.format(Locale.GERMAN, "(%s) AND leistungstypkennzeichen IN %s", sqlQuery, leistungsfilter);

            return repository.getCursor(sqlQuery, "datum desc");
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
            return null;
        }
    }
    public boolean isWeiterbildungsteilnehmer() { return _schueler.getSchuelerStammdaten().isWeiterbildungsteilnehmer(); }

    @Override
    public boolean isDirty() {
        return false;
    }

    /**
     * Hands off to the student with the context; exceptions reach the caller, unlike the cursor
     * getters, which log them.
     */
    public AusbildungsstandLogic.Pflichtstunden getPflichtstunden(int klassenIndex) throws Exception {
        return _schueler.getPflichtstunden(_context, klassenIndex);
    }

    public Ausbildungsstand getAusbildungsstand(int klassenIndex) throws Exception {
        return _schueler.getAusbildungsstand(_context, klassenIndex);
    }

    public FlMaxData getFlMaxData() { return _flMaxData; }

    /**
     * The first matching FlMaxData row for the student's guid is kept; a failure is logged and
     * leaves the field unchanged.
     */
    private void loadFlMaxData() {
        try {
            _flMaxData = FlMaxData.getItem(_context, FlMaxData.class, "fidschueler = ?", new String[] {_schueler.getGuid()});
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
    }

    /**
     * Passes an empty string as the sort order; a failure is logged and returns null, not an empty
     * list.
     */
    public List<Vorpruefung> getVorpruefungen() {
        List<Vorpruefung> result = null;
        try {
            result = Vorpruefung.getList(_context, Vorpruefung.class, "fidschueler = ?", new String[] {_schueler.getGuid()}, "");
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
        return result;
    }

    /**
     * Returns the continuing-education state matched by the student's guid, or null when none is
     * found or the query fails.
     */
    public Weiterbildungsstand getWeiterbildungsstand() {
        Weiterbildungsstand result = null;
        try {
            result = Weiterbildungsstand.getItem(_context, Weiterbildungsstand.class, "fidschueler = ?", new String[] {_schueler.getGuid()});
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
        return result;
    }
}
