/*
 * Maps one row of table svi_leistungen_gebuehren onto an object, binding each private field to a
 * column name and DatabaseType through ORColumn annotations from the ormapper package. Getters
 * return the field as stored. Each setter first passes the property name, the new value and the
 * current value to the inherited notifyPropertyChanged, and only then overwrites the field. getId,
 * setId, getGuid and setGuid override DataObject members, so code written against DataObject
 * reaches the _id and guid columns through them.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * The _id named as primaryKeyColumn is the same column that the Id field below maps, and getId and
 * setId expose it to DataObject code.
 */
@ORObject(tableName = "svi_leistungen_gebuehren", primaryKeyColumn = "_id")
public class ViewLeistungGebuehr extends DataObject {

    // Felder der Tabelle

    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // Notification comes before the assignment so that this.Id still holds the old value
        // passed as third argument; swapping the two lines would report the new value as both new
        // and old, and the same order holds in each setter of this class.
        notifyPropertyChanged("Id", id, this.Id);
        this.Id = id;
    }

    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, this.Guid);
        this.Guid = guid;
    }

    /**
     * Kept as a java.util.Date reference: setDatum stores the passed object itself, so later
     * mutation of that Date changes this field without any notifyPropertyChanged call.
     */
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    public Date getDatum(){
        return Datum;
    }
    public void setDatum(Date date) {
        notifyPropertyChanged("Datum", date, this.Datum);
        Datum = date;
    }

    /**
     * Primitive int fields start at 0 until a setter runs, so a 0 here cannot by itself tell a
     * stored zero from a value never set.
     */
    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;

    public int getMinuten(){
        return Minuten;
    }
    public void setMinuten(int minuten) {
        notifyPropertyChanged("Minuten", minuten, this.Minuten);
        Minuten = minuten;
    }

    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;

    public String getFidfiliale(){
        return Fidfiliale;
    }
    public void setFidfiliale(String fidfiliale) {
        notifyPropertyChanged("Fidfiliale", fidfiliale, this.Fidfiliale);
        Fidfiliale = fidfiliale;
    }

    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;

    public String getFidschueler(){
        return Fidschueler;
    }
    public void setFidschueler(String fidschueler) {
        notifyPropertyChanged("Fidschueler", fidschueler, this.Fidschueler);
        Fidschueler = fidschueler;
    }

    /**
     * DB_Float column held in a double, so amounts are binary floating point; a value like 0.1 is
     * only approximated, and sums of several Betrag values can drift in the last digits.
     */
    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;

    public double getBetrag(){
        return Betrag;
    }
    public void setBetrag(double betrag) {
        notifyPropertyChanged("Betrag", betrag, this.Betrag);
        Betrag = betrag;
    }

    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;

    public int getKonto(){
        return Konto;
    }
    public void setKonto(int konto) {
        notifyPropertyChanged("Konto", konto, this.Konto);
        Konto = konto;
    }

    /**
     * Declared int under DB_Integer, so only whole numbers fit; a fractional value would have to
     * be converted before calling setSteuersatz.
     */
    @ORColumn(columnName = "steuersatz", dataBaseType = DatabaseType.DB_Integer)
    private int Steuersatz;

    public int getSteuersatz(){
        return Steuersatz;
    }
    public void setSteuersatz(int steuersatz) {
        notifyPropertyChanged("Steuersatz", steuersatz, this.Steuersatz);
        Steuersatz = steuersatz;
    }

    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;

    public String getBeschreibung(){
        return Beschreibung;
    }
    public void setBeschreibung(String beschreibung) {
        notifyPropertyChanged("Beschreibung", beschreibung, this.Beschreibung);
        Beschreibung = beschreibung;
    }

    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;

    public String getLeistungstypkennzeichen(){
        return Leistungstypkennzeichen;
    }
    public void setLeistungstypkennzeichen(String leistungstypkennzeichen) {
        notifyPropertyChanged("Leistungstypkennzeichen", leistungstypkennzeichen, this.Leistungstypkennzeichen);
        Leistungstypkennzeichen = leistungstypkennzeichen;
    }

    @ORColumn(columnName = "klasse", dataBaseType = DatabaseType.DB_Text)
    private String Klasse;

    public String getKlasse(){
        return Klasse;
    }
    public void setKlasse(String klasse) {
        notifyPropertyChanged("Klasse", klasse, this.Klasse);
        Klasse = klasse;
    }

    /**
     * Name and Vornamen are plain text columns; their setters neither trim nor check for null and
     * store the String as given.
     */
    @ORColumn(columnName = "name", dataBaseType = DatabaseType.DB_Text)
    private String Name;

    public String getName(){
        return Name;
    }
    public void setName(String name) {
        notifyPropertyChanged("Name", name, this.Name);
        Name = name;
    }

    @ORColumn(columnName = "vornamen", dataBaseType = DatabaseType.DB_Text)
    private String Vornamen;

    public String getVornamen(){
        return Vornamen;
    }
    public void setVornamen(String vornamen) {
        notifyPropertyChanged("Vornamen", vornamen, this.Vornamen);
        Vornamen = vornamen;
    }

}
