/*
 * Maps each row of table svi_leistungen_testboegen onto one object through ORObject and ORColumn,
 * keyed by column _id in Id. All of its state is the fifteen mapped fields. Each one has a getter
 * that returns it unchanged and a setter that passes the name, the new value and the current old
 * value to notifyPropertyChanged before assigning. There are no computed members.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(tableName = "svi_leistungen_testboegen",
        primaryKeyColumn = "_id")
public class ViewLeistungTestbogen extends DataObject{

    /**
     * Primary key from the ORObject annotation; getId and setId override members declared by
     * DataObject.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    /**
     * DB_Float column held as double; reads 0.0 when unset.
     */
    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;

    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;

    /**
     * Stays null until set or loaded, so readers must allow for null.
     */
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;

    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;

    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;

    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;

    @ORColumn(columnName = "fidsteuer", dataBaseType = DatabaseType.DB_Text)
    private String Fidsteuer;

    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;

    /**
     * Like the other Fid fields, a DB_Text column held as String, which is null when unset.
     */
    @ORColumn(columnName = "fidausbildungsklasse", dataBaseType = DatabaseType.DB_Text)
    private String Fidausbildungsklasse;

    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;

    /**
     * Text column; null when no value is set.
     */
    @ORColumn(columnName = "bogen", dataBaseType = DatabaseType.DB_Text)
    private String Bogen;

    /**
     * DB_Float rather than DB_Integer, so fractional values are held; an unset value reads 0.0.
     */
    @ORColumn(columnName = "fehler", dataBaseType = DatabaseType.DB_Float)
    private double Fehler;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // Notifying before assigning is what makes the third argument the previous key; reversing
        // the lines would pass the new value twice.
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
        // Called on every assignment, even with an equal or null date.
        notifyPropertyChanged("Datum", datum, Datum);
        Datum = datum;
    }

    public int getMinuten() {
        return Minuten;
    }

    public void setMinuten(int minuten) {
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

    public String getFidsteuer() {
        return Fidsteuer;
    }

    public void setFidsteuer(String fidsteuer) {
        notifyPropertyChanged("Fidsteuer", fidsteuer, Fidsteuer);
        Fidsteuer = fidsteuer;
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

    public String getFidausbildungsklasse() {
        return Fidausbildungsklasse;
    }

    public void setFidausbildungsklasse(String fidausbildungsklasse) {
        // The name literal matches the field name, as in every setter here; keep them in step on a
        // rename.
        notifyPropertyChanged("Fidausbildungsklasse", fidausbildungsklasse, Fidausbildungsklasse);
        Fidausbildungsklasse = fidausbildungsklasse;
    }

    public String getBogen() {
        return Bogen;
    }

    public void setBogen(String bogen) {
        // Same notify-then-assign order, so listeners in notifyPropertyChanged still receive the
        // previous text.
        notifyPropertyChanged("Bogen", bogen, Bogen);
        Bogen = bogen;
    }

    public double getFehler() {
        return Fehler;
    }

    public void setFehler(double fehler) {
        // Passes the old and new double values before the field is overwritten.
        notifyPropertyChanged("Fehler", fehler, Fehler);
        Fehler = fehler;
    }
}
