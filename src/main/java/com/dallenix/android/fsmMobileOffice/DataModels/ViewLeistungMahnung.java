/*
 * Holds one row of svi_leistungen_mahnungen as an object whose private fields are bound to columns
 * through ORColumn annotations. Each setter hands the property name, the new value and the
 * previous value to the inherited notifyPropertyChanged before storing, so the field still holds
 * the previous value during that call. The Id and Guid accessors override DataObject members; the
 * other accessors are declared only here.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * _id is both the primary key and the column mapped to the Id field declared next.
 */
@ORObject(tableName = "svi_leistungen_mahnungen", primaryKeyColumn = "_id")
public class ViewLeistungMahnung extends DataObject {

    // Felder der Tabelle

    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // Passing this.Id before assigning is what makes the third argument the old value; moving
        // the assignment up would send the new value twice.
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

    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    public Date getDatum(){
        return Datum;
    }
    /**
     * Only the Date reference is stored, so mutating the passed object afterwards changes Datum
     * without a notification.
     */
    public void setDatum(Date date) {
        notifyPropertyChanged("Datum", date, this.Datum);
        Datum = date;
    }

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

    /**
     * Betrag and Rechnungsbetrag below are separate DB_Float columns held in doubles; neither is
     * computed from the other here, so each must be set on its own.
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

    /**
     * Konto is an int and reads 0 until set, which is indistinguishable from a stored 0.
     */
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
     * Fidfahrlehrer and Fidsteuer are DB_Text columns kept as String; unlike the int fields they
     * stay null until set.
     */
    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;

    public String getFidfahrlehrer(){
        return Fidfahrlehrer;
    }
    public void setFidfahrlehrer(String fidfahrlehrer) {
        notifyPropertyChanged("Fidfahrlehrer", fidfahrlehrer, this.Fidfahrlehrer);
        Fidfahrlehrer = fidfahrlehrer;
    }

    @ORColumn(columnName = "fidsteuer", dataBaseType = DatabaseType.DB_Text)
    private String Fidsteuer;

    public String getFidsteuer(){
        return Fidsteuer;
    }
    public void setFidsteuer(String fidsteuer) {
        notifyPropertyChanged("Fidsteuer", fidsteuer, this.Fidsteuer);
        Fidsteuer = fidsteuer;
    }

    /**
     * Beschreibung and Leistungstypkennzeichen are free text; no value set or length limit is
     * checked before storing.
     */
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

    @ORColumn(columnName = "rechnungsbetrag", dataBaseType = DatabaseType.DB_Float)
    private double Rechnungsbetrag;

    public double getRechnungsbetrag(){
        return Rechnungsbetrag;
    }
    public void setRechnungsbetrag(double rechnungsbetrag) {
        notifyPropertyChanged("Rechnungsbetrag", rechnungsbetrag, this.Rechnungsbetrag);
        Rechnungsbetrag = rechnungsbetrag;
    }

}
