/*
 * Holds one row of the svi_leistungen_einzugsauftraege table, with the same columns and types as
 * the remark view. The class-level ORObject annotation gives the table name and the _id key
 * column. Each field's ORColumn annotation gives its column name and DatabaseType. In each setter,
 * notifyPropertyChanged receives the name, the new value and the current value before the field is
 * overwritten. Nothing is derived or validated; the object only carries column values between the
 * mapper and its callers.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * The "_id" key named here must stay equal to the columnName on the Id field below, or the key and
 * the mapped Id would refer to different columns.
 */
@ORObject(tableName = "svi_leistungen_einzugsauftraege", primaryKeyColumn = "_id")
public class ViewLeistungEinzugsauftrag extends DataObject {

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // The old value is taken from this.Id before it is overwritten, which is why the notify
        // call comes first. For example, calling setId(12) after setId(5) reports 12 as new and 5
        // as old.
        notifyPropertyChanged("Id", id, this.Id);
        this.Id = id;
    }

    /**
     * Id defaults to 0 until setId runs, so a new, unloaded object reports 0.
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

    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    public Date getDatum() {
        return Datum;
    }

    /**
     * The Date is kept by reference, so mutating the passed object later changes this field
     * silently, bypassing notifyPropertyChanged.
     */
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
     * Betrag is held as a Java double against a DB_Float column; the mapper decides how the two
     * are converted.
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
     * Konto defaults to 0, so an unset account and an account of 0 are indistinguishable here.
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

    /**
     * The fid columns are plain text with no link to other objects in this class; nothing here
     * resolves them.
     */
    @ORColumn(columnName = "fidsteuer", dataBaseType = DatabaseType.DB_Text)
    private String Fidsteuer;

    public String getFidsteuer() {
        return Fidsteuer;
    }

    public void setFidsteuer(String fidsteuer) {
        notifyPropertyChanged("Fidsteuer", fidsteuer, this.Fidsteuer);
        this.Fidsteuer = fidsteuer;
    }

    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;

    public String getBeschreibung() {
        return Beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        notifyPropertyChanged("Beschreibung", beschreibung, this.Beschreibung);
        this.Beschreibung = beschreibung;
    }

    /**
     * Leistungstypkennzeichen is stored as given. This class neither checks it against the table
     * nor uses it to choose behaviour.
     */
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
