/*
 * Maps each row of table svi_leistungen_sonstigetaetigkeiten onto one object via ORObject and
 * ORColumn, keyed by column _id in Id. It follows the same pattern as the other mapped classes: a
 * private field per column, a plain getter, and a setter that hands the name, the new value and
 * the current old value to notifyPropertyChanged before assigning. There are no computed members;
 * every getter returns its field unchanged. Unlike the other two classes, it adds two DB_Bool
 * columns, kilometre and vehicle columns, and a Fahrlehrer text column next to Fidfahrlehrer.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(tableName = "svi_leistungen_sonstigetaetigkeiten",
    primaryKeyColumn = "_id")
public class ViewLeistungSonstigeTaetigkeit extends DataObject {

    /**
     * Primary key named in the ORObject annotation; getId and setId override members declared by
     * DataObject.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    /**
     * Kept apart from the _id key; setting one does not change the other.
     */
    @ORColumn(columnName = "idsonstigetaetigkeit", dataBaseType = DatabaseType.DB_Integer)
    private int Idsonstigetaetigkeit;

    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;

    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;

    /**
     * Stays null until set or loaded.
     */
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    @ORColumn(columnName = "von", dataBaseType = DatabaseType.DB_Text)
    private String Von;

    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;

    /**
     * DB_Bool held as a primitive boolean: false when unset, so a missing value and a stored false
     * look alike.
     */
    @ORColumn(columnName = "bezahlt", dataBaseType = DatabaseType.DB_Bool)
    private boolean Bezahlt;

    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;

    /**
     * DB_Integer column held as int, so only whole numbers are kept; an unset rate reads 0.
     */
    @ORColumn(columnName = "steuersatz", dataBaseType = DatabaseType.DB_Integer)
    private int Steuersatz;

    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;

    /**
     * Separate text column from Fidfahrlehrer; setting one leaves the other as it was.
     */
    @ORColumn(columnName = "fahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fahrlehrer;

    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;

    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;

    /**
     * Whole-number int; reads 0 when unset.
     */
    @ORColumn(columnName = "kilometer", dataBaseType = DatabaseType.DB_Integer)
    private int Kilometer;

    @ORColumn(columnName = "fahrzeug", dataBaseType = DatabaseType.DB_Text)
    private String Fahrzeug;

    /**
     * The field and accessor names keep the column's underscore, giving getPraktische_taetigkeit
     * and the property name Praktische_taetigkeit.
     */
    @ORColumn(columnName = "praktische_taetigkeit", dataBaseType = DatabaseType.DB_Bool)
    private boolean Praktische_taetigkeit;

    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // Notifying first is what makes the third argument the previous key; after the assignment
        // both values would be the same.
        notifyPropertyChanged("Id", id, Id);
        Id = id;
    }

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, Guid);
        Guid = guid;
    }

    public Date getDatum() {
        return Datum;
    }

    public void setDatum(Date datum) {
        notifyPropertyChanged("Datum", datum, Datum);
        Datum = datum;
    }

    public int getMinuten() {
        return Minuten;
    }

    public void setMinuten(int minuten) {
        // Called on every assignment, even when the value is unchanged.
        notifyPropertyChanged("Minuten", minuten, Minuten);
        Minuten = minuten;
    }

    public String getFidfiliale() {
        return Fidfiliale;
    }

    public void setFidfiliale(String fidfiliale) {
        notifyPropertyChanged("Fidfiliale", fidfiliale, Fidfiliale);
        Fidfiliale = fidfiliale;
    }

    public String getFidschueler() {
        return Fidschueler;
    }

    public void setFidschueler(String fidschueler) {
        notifyPropertyChanged("Fidschueler", fidschueler, Fidschueler);
        Fidschueler = fidschueler;
    }

    public double getBetrag() {
        return Betrag;
    }

    public void setBetrag(double betrag) {
        notifyPropertyChanged("Betrag", betrag, Betrag);
        Betrag = betrag;
    }

    public int getKonto() {
        return Konto;
    }

    public void setKonto(int konto) {
        notifyPropertyChanged("Konto", konto, Konto);
        Konto = konto;
    }

    public int getSteuersatz()
    {
        return Steuersatz;
    }

    public void setSteuersatz(int steuersatz){
        // Same order as every setter here: notify with the old rate, then overwrite it.
        notifyPropertyChanged("Steuersatz", steuersatz, Steuersatz);
        Steuersatz = steuersatz;
    }

    public String getFidfahrlehrer() {
        return Fidfahrlehrer;
    }

    public void setFidfahrlehrer(String fidfahrlehrer) {
        notifyPropertyChanged("Fidfahrlehrer", fidfahrlehrer, Fidfahrlehrer);
        Fidfahrlehrer = fidfahrlehrer;
    }

    public String getBeschreibung() {
        return Beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        notifyPropertyChanged("Beschreibung", beschreibung, Beschreibung);
        Beschreibung = beschreibung;
    }

    public String getLeistungstypkennzeichen() {
        return Leistungstypkennzeichen;
    }

    public void setLeistungstypkennzeichen(String leistungstypkennzeichen) {
        notifyPropertyChanged("Leistungstypkennzeichen", leistungstypkennzeichen, Leistungstypkennzeichen);
        Leistungstypkennzeichen = leistungstypkennzeichen;
    }

    public String getFahrlehrer() {
        return Fahrlehrer;
    }

    public void setFahrlehrer(String fahrlehrer) {
        notifyPropertyChanged("Fahrlehrer", fahrlehrer, Fahrlehrer);
        Fahrlehrer = fahrlehrer;
    }

    public int getKilometer() {
        return Kilometer;
    }

    public void setKilometer(int kilometer) {
        notifyPropertyChanged("Kilometer", kilometer, Kilometer);
        Kilometer = kilometer;
    }

    public String getFahrzeug() {
        return Fahrzeug;
    }

    public void setFahrzeug(String fahrzeug) {
        notifyPropertyChanged("Fahrzeug", fahrzeug, Fahrzeug);
        Fahrzeug = fahrzeug;
    }

    public boolean getPraktische_taetigkeit() {
        return Praktische_taetigkeit;
    }

    public void setPraktische_taetigkeit(boolean praktische_taetigkeit) {
        // The property name string keeps the underscore so that it matches the field name, as in
        // the other setters.
        notifyPropertyChanged("Praktische_taetigkeit", praktische_taetigkeit, Praktische_taetigkeit);
        Praktische_taetigkeit = praktische_taetigkeit;
    }

    public String getVon() {
        return Von;
    }

    public void setVon(String von) {
        notifyPropertyChanged("Von", von, Von);
        Von = von;
    }

    public boolean getBezahlt() {
        return Bezahlt;
    }

    public void setBezahlt(boolean bezahlt) {
        // Passes the boolean new and old values before the field changes.
        notifyPropertyChanged("Bezahlt", bezahlt, Bezahlt);
        Bezahlt = bezahlt;
    }

    public int getIdsonstigetaetigkeit() {
        return Idsonstigetaetigkeit;
    }

    public void setIdsonstigetaetigkeit(int idsonstigetaetigkeit) {
        // Updates only this column, not the _id key.
        notifyPropertyChanged("Idsonstigetaetigkeit", idsonstigetaetigkeit, Idsonstigetaetigkeit);
        Idsonstigetaetigkeit = idsonstigetaetigkeit;
    }
}
