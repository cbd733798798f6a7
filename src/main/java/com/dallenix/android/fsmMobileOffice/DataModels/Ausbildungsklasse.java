/*
 * Maps one row of the ausbildungsklassen table onto annotated fields whose setters notify before
 * assigning, and adds rules read off the class codes. getMindestalter derives an age from
 * Entspricht alone. theoretischePruefungErforderlich and zweiterPruefungsteilErforderlich test
 * Kennung first and fall back to Entspricht. The static getAusbildungsklasseAbkuerzung fetches
 * Abkuerzung by Kennung through DataObject.getItem and keeps each found value in a class-wide map,
 * so a repeated lookup of a known Kennung skips the query.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.HashMap;
import java.util.Locale;

@ORObject(tableName = "ausbildungsklassen", primaryKeyColumn = "_id")
public class Ausbildungsklasse extends DataObject {

    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "_id")
    private int Id;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        notifyPropertyChanged("Id", id, this.Id);
        Id = id;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "guid")
    private String Guid;

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, this.Guid);
        Guid = guid;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "bezeichnung")
    private String Bezeichnung;

    public String getBezeichnung() {
        return Bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        notifyPropertyChanged("Bezeichnung", bezeichnung, this.Bezeichnung);
        Bezeichnung = bezeichnung;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "kennung")
    private String Kennung;

    public String getKennung() {
        return Kennung;
    }

    public void setKennung(String kennung) {
        notifyPropertyChanged("Kennung", kennung, this.Kennung);
        Kennung = kennung;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "abkuerzung")
    private String Abkuerzung;

    public String getAbkuerzung() {
        return Abkuerzung;
    }

    public void setAbkuerzung(String abkuerzung) {
        notifyPropertyChanged("Abkuerzung", abkuerzung, this.Abkuerzung);
        Abkuerzung = abkuerzung;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "entspricht")
    private String Entspricht;

    public String getEntspricht() {
        return Entspricht;
    }

    public void setEntspricht(String entspricht) {
        notifyPropertyChanged("Entspricht", entspricht, this.Entspricht);
        Entspricht = entspricht;
    }

    /**
     * DB_Float columns are read into double fields, which start at 0.0 and, unlike the text
     * fields, cannot be null.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "tuev_theorie")
    private double Tuev_theorie;

    public double getTuev_theorie() {
        return Tuev_theorie;
    }

    public void setTuev_theorie(double tuev_theorie) {
        notifyPropertyChanged("Tuev_theorie", tuev_theorie, this.Tuev_theorie);
        Tuev_theorie = tuev_theorie;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "tuev_fremdsprache_grundbogen")
    private double Tuev_fremdsprache_grundbogen;

    public double getTuev_fremdsprache_grundbogen() {
        return Tuev_fremdsprache_grundbogen;
    }

    public void setTuev_fremdsprache_grundbogen(double tuev_fremdsprache_grundbogen) {
        notifyPropertyChanged("Tuev_fremdsprache_grundbogen", tuev_fremdsprache_grundbogen, this.Tuev_fremdsprache_grundbogen);
        Tuev_fremdsprache_grundbogen = tuev_fremdsprache_grundbogen;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "tue_fremdsprache_zusatzbogen")
    private double Tue_fremdsprache_zusatzbogen;

    public double getTue_fremdsprache_zusatzbogen() {
        return Tue_fremdsprache_zusatzbogen;
    }

    public void setTue_fremdsprache_zusatzbogen(double tue_fremdsprache_zusatzbogen) {
        notifyPropertyChanged("Tue_fremdsprache_zusatzbogen", tue_fremdsprache_zusatzbogen, this.Tue_fremdsprache_zusatzbogen);
        Tue_fremdsprache_zusatzbogen = tue_fremdsprache_zusatzbogen;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "tuev_pruefungsfahrt")
    private double Tuev_pruefungsfahrt;

    public double getTuev_pruefungsfahrt() {
        return Tuev_pruefungsfahrt;
    }

    public void setTuev_pruefungsfahrt(double tuev_pruefungsfahrt) {
        notifyPropertyChanged("Tuev_pruefungsfahrt", tuev_pruefungsfahrt, this.Tuev_pruefungsfahrt);
        Tuev_pruefungsfahrt = tuev_pruefungsfahrt;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "tuev_abfahrtkontroll")
    private double Tuev_abfahrtkontroll;

    public double getTuev_abfahrtkontroll() {
        return Tuev_abfahrtkontroll;
    }

    public void setTuev_abfahrtkontroll(double tuev_abfahrtkontroll) {
        notifyPropertyChanged("Tuev_abfahrtkontroll", tuev_abfahrtkontroll, this.Tuev_abfahrtkontroll);
        Tuev_abfahrtkontroll = tuev_abfahrtkontroll;
    }

    /**
     * Only Entspricht is tested; null or unlisted codes fall through to 0, and matching is exact
     * and case-sensitive, so "b" also gives 0. The bf17 test must stay first: Entspricht "BA"
     * returns 17 when bf17 is true but 18 from the later branch when it is false, and "B" behaves
     * the same way.
     */
    public int getMindestalter(boolean bf17) {
        if (bf17 && ("B".equals(Entspricht) || "BA".equals(Entspricht)))
            return 17;
        if ("A_".equals(Entspricht) || "AU".equals(Entspricht) || "AD".equals(Entspricht) || "A*".equals(Entspricht))
            return 25;
        if ("D".equals(Entspricht) || "D1".equals(Entspricht) || "D2".equals(Entspricht) || "DE".equals(Entspricht))
            return 21;
        if ("B".equals(Entspricht) || "C".equals(Entspricht) || "C1".equals(Entspricht) || "BE".equals(Entspricht)
                || "CE".equals(Entspricht) || "C2".equals(Entspricht))
            return 18;
        if ("A2".equals(Entspricht) || "AB".equals(Entspricht) || "BA".equals(Entspricht))
            return 18;
        if ("A1".equals(Entspricht) || "L".equals(Entspricht) || "AM".equals(Entspricht) || "M".equals(Entspricht)
                || "T".equals(Entspricht))
            return 16;
        return 0;
    }

    /**
     * Makes at most two passes. The first compares the upper-cased Kennung with the list; on a
     * miss the else branch swaps in the upper-cased Entspricht for the second pass, and a match
     * breaks out with true. Example: Kennung "xy" with Entspricht "ce" misses, becomes "CE" and
     * returns true. Kennung must be non-null, and so must Entspricht whenever Kennung misses, or
     * toUpperCase throws NullPointerException.
     */
    public boolean theoretischePruefungErforderlich() {
        boolean lResult = false;
        // Locale.GERMAN pins the case mapping so the result does not depend on the device's
        // default locale.
        String klasse = Kennung.toUpperCase(Locale.GERMAN);
        for (int i = 0; i < 2; i++) {
            if ("B".equals(klasse)
            || "C".equals(klasse)
            || "CE".equals(klasse)
            || "BA".equals(klasse)
            || "T".equals(klasse)
            || "L".equals(klasse)
            || "A_".equals(klasse)
            || "A2".equals(klasse)
            || "AM".equals(klasse)
            || "M".equals(klasse)
            || "S".equals(klasse)
            || "C1".equals(klasse)
            || "D1".equals(klasse)
            || "AB".equals(klasse)
            || "A".equals(klasse)
            || "A1".equals(klasse)
            || "AD".equals(klasse)
            || "A#".equals(klasse)
            || "D".equals(klasse)
            || "AU".equals(klasse)
            || "MO".equals(klasse)) {
                lResult = true;
                break;
            } else {
                // Also runs after a miss on the second pass, reassigning the same value just
                // before the loop ends, so two misses return false.
                klasse = Entspricht.toUpperCase(Locale.GERMAN);
            }
        }
        return lResult;
    }

    /**
     * Uses the same two-pass Kennung-then-Entspricht check with its own list, which has C2, D2, DE
     * and BE that the theory list lacks. Kennung "BE" therefore returns true here on the first
     * pass. The same null preconditions apply.
     */
    public boolean zweiterPruefungsteilErforderlich() {
        boolean lResult = false;
        String cKlasse = Kennung.toUpperCase(Locale.GERMAN);
        for (int i=0; i<2; i++) {
            if ("C".equals(cKlasse)
            || "C1".equals(cKlasse)
            || "C2".equals(cKlasse)
            || "CE".equals(cKlasse)
            || "T".equals(cKlasse)
            || "D".equals(cKlasse)
            || "D1".equals(cKlasse)
            || "D2".equals(cKlasse)
            || "DE".equals(cKlasse)
            || "BE".equals(cKlasse)) {
                lResult = true;
                break;
            } else {
                cKlasse = Entspricht.toUpperCase(Locale.GERMAN);
            }
        }
        return lResult;
    }

    /**
     * This static cache from Kennung to Abkuerzung is shared by every caller. Entries are added
     * but never removed here, so a value stays as first read while the class is loaded.
     */
    private static HashMap<String, String> _ausbildungsklassen = new HashMap<>();

    /**
     * A cache hit returns at once. On a miss the method asks DataObject.getItem for the
     * Ausbildungsklasse whose kennung column equals the argument, and caches and returns the
     * Abkuerzung it finds. No row, a null Abkuerzung or an exception all yield the empty string.
     * Rows that are not found are not cached, so an unknown kennung is queried again on every
     * call.
     */
    public static String getAusbildungsklasseAbkuerzung(Context context, String kennung) {
        String abkuerzung = _ausbildungsklassen.get(kennung);
        if (abkuerzung == null) {
            try {
                Ausbildungsklasse ausbildungsklasse = DataObject.getItem(context, Ausbildungsklasse.class, "kennung = ?", new String[]{kennung});
                if (ausbildungsklasse != null) {
                    abkuerzung = ausbildungsklasse.Abkuerzung;
                    // A null Abkuerzung is stored too, but HashMap.get cannot tell it from an
                    // absent key, so that Kennung is queried again next time.
                    _ausbildungsklassen.put(kennung, abkuerzung);
                }
            } catch (Exception e) {
                Log.e("Ausbildungsklasse", Global.getExceptionString(e));
                // Returns before anything is cached, so a failed lookup is retried on the next
                // call.
                return "";
            }
        }
        return abkuerzung != null ? abkuerzung : "";
    }

}
