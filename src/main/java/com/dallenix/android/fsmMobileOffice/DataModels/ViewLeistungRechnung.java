/*
 * Maps each row of table svi_leistungen_rechnungen onto one object through the ORObject and
 * ORColumn annotations, with column _id as the primary key held in Id. Each column has a private
 * field and a getter. Each setter first passes the property name, the new value and the
 * still-unchanged old value to notifyPropertyChanged, inherited from DataObject, and only then
 * stores the new value. The one computed member, getTeilbetragSonstiges, adds three of the six
 * partial amounts and has no column of its own.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(tableName = "svi_leistungen_rechnungen",
        primaryKeyColumn = "_id")
public class ViewLeistungRechnung extends DataObject{

    /**
     * Primary key named in the ORObject annotation; its getter and setter override members
     * declared by DataObject.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    /**
     * Idrechnung is a separate column from the _id key; the two are never linked by this class.
     */
    @ORColumn(columnName = "idrechnung", dataBaseType = DatabaseType.DB_Integer)
    private int Idrechnung;

    /**
     * DB_Float columns are held in double fields, here and in the six Teilbetrag fields; an unset
     * double reads 0.0.
     */
    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;

    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;

    /**
     * Date column; it stays null until set or loaded, so code that reads it must allow for null.
     */
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;

    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;

    /**
     * Primitive int, so a row without a value reads 0, which looks the same as a stored 0.
     */
    @ORColumn(columnName = "mahnstufe", dataBaseType = DatabaseType.DB_Integer)
    private int Mahnstufe;

    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;

    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;

    @ORColumn(columnName = "fidsteuer", dataBaseType = DatabaseType.DB_Text)
    private String Fidsteuer;

    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;

    /**
     * Teilbetrag1, 4 and 6 feed getTeilbetragSonstiges; 2, 3 and 5 are read only through their own
     * getters.
     */
    @ORColumn(columnName = "teilbetrag1", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag1;

    @ORColumn(columnName = "teilbetrag2", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag2;

    @ORColumn(columnName = "teilbetrag3", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag3;

    @ORColumn(columnName = "teilbetrag4", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag4;

    @ORColumn(columnName = "teilbetrag5", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag5;

    @ORColumn(columnName = "teilbetrag6", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag6;

    @ORColumn(columnName = "rechnungsnummer", dataBaseType = DatabaseType.DB_Text)
    private String Rechnungsnummer;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // Notifying before the assignment is what makes the third argument the previous value;
        // swapping the two lines would pass the new value as both old and new.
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
        // Called on every assignment, equal or not; whether an unchanged value counts as a change
        // is left to notifyPropertyChanged.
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

    public double getBetrag() {
        return Betrag;
    }

    public void setBetrag(double betrag) {
        // The name string matches the field name exactly, as in every setter in this class; keep
        // the literal in step if the field is renamed.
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

    public String getFidfahrlehrer() {
        return Fidfahrlehrer;
    }

    public void setFidfahrlehrer(String fidfahrlehrer) {
        notifyPropertyChanged("Fidfahrlehrer", fidfahrlehrer, Fidfahrlehrer);
        Fidfahrlehrer = fidfahrlehrer;
    }

    public String getFidsteuer() {
        return Fidsteuer;
    }

    public void setFidsteuer(String fidsteuer) {
        notifyPropertyChanged("Fidsteuer", fidsteuer, Fidsteuer);
        Fidsteuer = fidsteuer;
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

    public double getTeilbetrag1() {
        return Teilbetrag1;
    }

    public void setTeilbetrag1(double teilbetrag1) {
        notifyPropertyChanged("Teilbetrag1", teilbetrag1, Teilbetrag1);
        Teilbetrag1 = teilbetrag1;
    }

    public double getTeilbetrag2() {
        return Teilbetrag2;
    }

    public void setTeilbetrag2(double teilbetrag2) {
        notifyPropertyChanged("Teilbetrag2", teilbetrag2, Teilbetrag2);
        Teilbetrag2 = teilbetrag2;
    }

    public double getTeilbetrag3() {
        return Teilbetrag3;
    }

    public void setTeilbetrag3(double teilbetrag3) {
        notifyPropertyChanged("Teilbetrag3", teilbetrag3, Teilbetrag3);
        Teilbetrag3 = teilbetrag3;
    }

    public double getTeilbetrag4() {
        return Teilbetrag4;
    }

    public void setTeilbetrag4(double teilbetrag4) {
        notifyPropertyChanged("Teilbetrag4", teilbetrag4, Teilbetrag4);
        Teilbetrag4 = teilbetrag4;
    }

    public double getTeilbetrag5() {
        return Teilbetrag5;
    }

    public void setTeilbetrag5(double teilbetrag5) {
        notifyPropertyChanged("Teilbetrag5", teilbetrag5, Teilbetrag5);
        Teilbetrag5 = teilbetrag5;
    }

    public double getTeilbetrag6() {
        return Teilbetrag6;
    }

    public void setTeilbetrag6(double teilbetrag6) {
        notifyPropertyChanged("Teilbetrag6", teilbetrag6, Teilbetrag6);
        Teilbetrag6 = teilbetrag6;
    }

    public String getRechnungsnummer() {
        // Text column; it reads null when no number is set.
        return Rechnungsnummer;
    }

    public void setRechnungsnummer(String rechnungsnummer) {
        notifyPropertyChanged("Rechnungsnummer", rechnungsnummer, Rechnungsnummer);
        Rechnungsnummer = rechnungsnummer;
    }

    public int getMahnstufe() {
        return Mahnstufe;
    }

    public void setMahnstufe(int mahnstufe) {
        notifyPropertyChanged("Mahnstufe", mahnstufe, Mahnstufe);
        Mahnstufe = mahnstufe;
    }

    /**
     * Recomputed on each call from the current fields as Teilbetrag4 + Teilbetrag1 + Teilbetrag6,
     * leaving out 2, 3 and 5. With 10.0, 2.5 and 0.5 it adds 12.5 and then 13.0. It has no field,
     * setter or ORColumn, so nothing here maps it to a column.
     */
    public double getTeilbetragSonstiges()
    {
        return Teilbetrag4 + Teilbetrag1 + Teilbetrag6;
    }

    public int getIdrechnung() {
        return Idrechnung;
    }

    public void setIdrechnung(int idrechnung) {
        // Same notify-then-assign order as the other setters, so the old invoice id reaches
        // notifyPropertyChanged before it is overwritten.
        notifyPropertyChanged("Idrechnung", idrechnung, Idrechnung);
        Idrechnung = idrechnung;
    }
}
