/*
 * Represents one row of the ausbildungsstaende table as a DataObject with no logic beyond its
 * accessors. Annotations bind each field to a column and database type: text to String, integer to
 * int, float to double and date-time to java.util.Date. Getters return the field as stored. Each
 * setter reports the property name, the new value and the old value to notifyPropertyChanged
 * before overwriting the field.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(tableName = "ausbildungsstaende", primaryKeyColumn = "_id")
public class Ausbildungsstand extends DataObject {

    /**
     * Overrides DataObject's id accessors; Id stays 0 until set, as does every int field here.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "_id")
    private int Id;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // Placing the call before the assignment is what lets this.Id still supply the old value;
        // swapping the two lines would pass the new value twice.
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

    /**
     * Kept as text; nothing in this class checks it against any other table.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "fidschueler")
    private String Fidschueler;

    public String getFidschueler() {
        return Fidschueler;
    }

    public void setFidschueler(String fidschueler) {
        notifyPropertyChanged("Fidschueler", fidschueler, this.Fidschueler);
        Fidschueler = fidschueler;
    }

    /**
     * Klasse (text) and Klassennr (integer) are separate columns; setting one leaves the other
     * unchanged, and no code here keeps them consistent.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "klasse")
    private String Klasse;

    public String getKlasse() {
        return Klasse;
    }

    public void setKlasse(String klasse) {
        notifyPropertyChanged("Klasse", klasse, this.Klasse);
        Klasse = klasse;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "klassennr")
    private int Klassennr;

    public int getKlassennr() {
        return Klassennr;
    }

    public void setKlassennr(int klassennr) {
        notifyPropertyChanged("Klassennr", klassennr, this.Klassennr);
        Klassennr = klassennr;
    }

    /**
     * The hour and trip amounts are doubles, so fractional values such as 1.5 are stored as given,
     * and no setter rejects a negative value.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "uebungsfahrten")
    private double Uebungsfahrten;

    public double getUebungsfahrten() {
        return Uebungsfahrten;
    }

    public void setUebungsfahrten(double uebungsfahrten) {
        // The primitive double is autoboxed for the notification, and an unchanged value still
        // triggers the call because the setter never compares first.
        notifyPropertyChanged("Uebungsfahrten", uebungsfahrten, this.Uebungsfahrten);
        Uebungsfahrten = uebungsfahrten;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "ueberlandfahrten")
    private double Ueberlandfahrten;

    public double getUeberlandfahrten() {
        return Ueberlandfahrten;
    }

    public void setUeberlandfahrten(double ueberlandfahrten) {
        notifyPropertyChanged("Ueberlandfahrten", ueberlandfahrten, this.Ueberlandfahrten);
        Ueberlandfahrten = ueberlandfahrten;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "autobahnfahrten")
    private double Autobahnfahrten;

    public double getAutobahnfahrten() {
        return Autobahnfahrten;
    }

    public void setAutobahnfahrten(double autobahnfahrten) {
        notifyPropertyChanged("Autobahnfahrten", autobahnfahrten, this.Autobahnfahrten);
        Autobahnfahrten = autobahnfahrten;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "nachtfahrten")
    private double Nachtfahrten;

    public double getNachtfahrten() {
        return Nachtfahrten;
    }

    public void setNachtfahrten(double nachtfahrten) {
        notifyPropertyChanged("Nachtfahrten", nachtfahrten, this.Nachtfahrten);
        Nachtfahrten = nachtfahrten;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "unterweisungen")
    private double Unterweisungen;

    public double getUnterweisungen() {
        return Unterweisungen;
    }

    public void setUnterweisungen(double unterweisungen) {
        notifyPropertyChanged("Unterweisungen", unterweisungen, this.Unterweisungen);
        Unterweisungen = unterweisungen;
    }

    /**
     * Fehlstunden and Sonstige_stunden are stored independently of Theoriestunden; no setter
     * derives one from another.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "fehlstunden")
    private double Fehlstunden;

    public double getFehlstunden() {
        return Fehlstunden;
    }

    public void setFehlstunden(double fehlstunden) {
        notifyPropertyChanged("Fehlstunden", fehlstunden, this.Fehlstunden);
        Fehlstunden = fehlstunden;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "sonstige_stunden")
    private double Sonstige_stunden;

    public double getSonstige_stunden() {
        return Sonstige_stunden;
    }

    public void setSonstige_stunden(double sonstige_stunden) {
        notifyPropertyChanged("Sonstige_stunden", sonstige_stunden, this.Sonstige_stunden);
        Sonstige_stunden = sonstige_stunden;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "theoriestunden")
    private double Theoriestunden;

    public double getTheoriestunden() {
        return Theoriestunden;
    }

    public void setTheoriestunden(double theoriestunden) {
        notifyPropertyChanged("Theoriestunden", theoriestunden, this.Theoriestunden);
        Theoriestunden = theoriestunden;
    }

    /**
     * Theoriepruefungen and Praxispruefungen are int columns kept apart from the text result
     * fields further down, and no code here ties them together.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "theoriepruefungen")
    private int Theoriepruefungen;

    public int getTheoriepruefungen() {
        return Theoriepruefungen;
    }

    public void setTheoriepruefungen(int theoriepruefungen) {
        notifyPropertyChanged("Theoriepruefungen", theoriepruefungen, this.Theoriepruefungen);
        Theoriepruefungen = theoriepruefungen;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "praxispruefungen")
    private int Praxispruefungen;

    public int getPraxispruefungen() {
        return Praxispruefungen;
    }

    public void setPraxispruefungen(int praxispruefungen) {
        notifyPropertyChanged("Praxispruefungen", praxispruefungen, this.Praxispruefungen);
        Praxispruefungen = praxispruefungen;
    }

    /**
     * Result fields take any string and stay null until set.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "ergebnis_theoriepruefung")
    private String Ergebnis_theoriepruefung;

    public String getErgebnis_theoriepruefung() {
        return Ergebnis_theoriepruefung;
    }

    public void setErgebnis_theoriepruefung(String ergebnis_theoriepruefung) {
        notifyPropertyChanged("Ergebnis_theoriepruefung", ergebnis_theoriepruefung, this.Ergebnis_theoriepruefung);
        Ergebnis_theoriepruefung = ergebnis_theoriepruefung;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "ergebnis_praxispruefung")
    private String Ergebnis_praxispruefung;

    public String getErgebnis_praxispruefung() {
        return Ergebnis_praxispruefung;
    }

    public void setErgebnis_praxispruefung(String ergebnis_praxispruefung) {
        notifyPropertyChanged("Ergebnis_praxispruefung", ergebnis_praxispruefung, this.Ergebnis_praxispruefung);
        Ergebnis_praxispruefung = ergebnis_praxispruefung;
    }

    /**
     * A mutable java.util.Date is held by reference: the setter keeps the caller's object and the
     * getter returns it. Changing that object later therefore alters this field without the setter
     * and without a notification.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_DateTime, columnName = "datum_theoriepruefung")
    private Date Datum_theoriepruefung;

    public Date getDatum_theoriepruefung() {
        return Datum_theoriepruefung;
    }

    public void setDatum_theoriepruefung(Date datum_theoriepruefung) {
        // A null argument is accepted and passed to notifyPropertyChanged as is.
        notifyPropertyChanged("Datum_theoriepruefung", datum_theoriepruefung, this.Datum_theoriepruefung);
        Datum_theoriepruefung = datum_theoriepruefung;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_DateTime, columnName = "datum_praxispruefung")
    private Date Datum_praxispruefung;

    public Date getDatum_praxispruefung() {
        return Datum_praxispruefung;
    }

    public void setDatum_praxispruefung(Date datum_praxispruefung) {
        notifyPropertyChanged("Datum_praxispruefung", datum_praxispruefung, this.Datum_praxispruefung);
        Datum_praxispruefung = datum_praxispruefung;
    }

    /**
     * An int, unlike the double Theoriestunden, so only whole values fit; storing 12.5 needs a
     * cast, which truncates it to 12.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "pflicht_theoriestunden")
    private int Pflicht_theoriestunden;

    public int getPflicht_theoriestunden() {
        return Pflicht_theoriestunden;
    }

    public void setPflicht_theoriestunden(int pflicht_theoriestunden) {
        notifyPropertyChanged("Pflicht_theoriestunden", pflicht_theoriestunden, this.Pflicht_theoriestunden);
        Pflicht_theoriestunden = pflicht_theoriestunden;
    }

    /**
     * Plain text with no format check in the setter; a null stays null.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "hintergrund")
    private String Hintergrund;

    public String getHintergrund() {
        return Hintergrund;
    }

    public void setHintergrund(String hintergrund) {
        notifyPropertyChanged("Hintergrund", hintergrund, this.Hintergrund);
        Hintergrund = hintergrund;
    }
}
