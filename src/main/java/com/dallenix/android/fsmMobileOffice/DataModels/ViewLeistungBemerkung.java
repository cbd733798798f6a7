/*
 * Holds one row of the svi_leistungen_bemerkungen table as a plain bean. Each private field
 * carries an ORColumn annotation that names its column and storage type, and the class-level
 * ORObject annotation names the table and its _id key. Every setter first passes three things to
 * the inherited notifyPropertyChanged: the property name, the new value, and the still-unchanged
 * old value. Only then does it store the new value, so the base class hears of each change before
 * it takes effect. Getters only read fields, and no method checks or converts a value.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * The primaryKeyColumn named here must match the columnName on the Id field, "_id", which the
 * overridden getId and setId read and write.
 */
@ORObject(tableName = "svi_leistungen_bemerkungen", primaryKeyColumn = "_id")
public class ViewLeistungBemerkung extends DataObject {

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // The notify call runs before the assignment so that this.Id still holds the old value. If
        // the two lines were swapped, the new value would be reported as both new and old. For
        // example, setId(7) on a fresh object reports 7 against 0.
        notifyPropertyChanged("Id", id, this.Id);
        this.Id = id;
    }

    /**
     * Like the other int and double fields, Id starts at 0 until a setter runs, because Java
     * numeric fields default to zero. A stored 0 and an unset value therefore look the same.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, this.Guid);
        this.Guid = guid;
    }

    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    /**
     * setDatum stores the caller's Date reference itself, with no copy. Later changes made to that
     * Date object alter this field without any notification.
     */
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    public Date getDatum() {
        return Datum;
    }

    public void setDatum(Date datum) {
        notifyPropertyChanged("Datum", datum, this.Datum);
        this.Datum = datum;
    }

    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;

    public int getMinuten() {
        return Minuten;
    }

    public void setMinuten(int minuten) {
        notifyPropertyChanged("Minuten", minuten, this.Minuten);
        this.Minuten = minuten;
    }

    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;

    public String getFidfiliale() {
        return Fidfiliale;
    }

    public void setFidfiliale(String fidfiliale) {
        notifyPropertyChanged("Fidfiliale", fidfiliale, this.Fidfiliale);
        this.Fidfiliale = fidfiliale;
    }

    /**
     * The Java type is double while the declared column type is DB_Float; any conversion between
     * the two is left to the mapper.
     */
    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;

    public double getBetrag() {
        return Betrag;
    }

    public void setBetrag(double betrag) {
        notifyPropertyChanged("Betrag", betrag, this.Betrag);
        this.Betrag = betrag;
    }

    /**
     * Konto is the only identifier-like column here stored as DB_Integer; the fid columns that
     * follow are kept as text.
     */
    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;

    public int getKonto() {
        return Konto;
    }

    public void setKonto(int konto) {
        notifyPropertyChanged("Konto", konto, this.Konto);
        this.Konto = konto;
    }

    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;

    public String getFidfahrlehrer() {
        return Fidfahrlehrer;
    }

    public void setFidfahrlehrer(String fidfahrlehrer) {
        notifyPropertyChanged("Fidfahrlehrer", fidfahrlehrer, this.Fidfahrlehrer);
        this.Fidfahrlehrer = fidfahrlehrer;
    }

    @ORColumn(columnName = "fidsteuer", dataBaseType = DatabaseType.DB_Text)
    private String Fidsteuer;

    public String getFidsteuer() {
        return Fidsteuer;
    }

    public void setFidsteuer(String fidsteuer) {
        notifyPropertyChanged("Fidsteuer", fidsteuer, this.Fidsteuer);
        this.Fidsteuer = fidsteuer;
    }

    /**
     * Beschreibung, like the other String fields, is null until set, and every setter here accepts
     * null without a check.
     */
    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;

    public String getBeschreibung() {
        return Beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        notifyPropertyChanged("Beschreibung", beschreibung, this.Beschreibung);
        this.Beschreibung = beschreibung;
    }

    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;

    public String getLeistungstypkennzeichen() {
        return Leistungstypkennzeichen;
    }

    public void setLeistungstypkennzeichen(String leistungstypkennzeichen) {
        notifyPropertyChanged("Leistungstypkennzeichen", leistungstypkennzeichen, this.Leistungstypkennzeichen);
        this.Leistungstypkennzeichen = leistungstypkennzeichen;
    }
}
