/*
 * Holds one row of the svi_leistungen_zahlungen table as a DataObject. The column mapping is
 * declared on the fields at the top and the accessors follow below. Each setter hands
 * notifyPropertyChanged the property name, the new value and the current value before it
 * overwrites the field. The six Teilbetrag columns are stored separately. getTeilbetragSonstiges
 * is the only member that combines values: it adds three of them into a figure that has no column
 * or setter of its own. Id and Guid override the DataObject accessors, and Id is backed by the
 * "_id" primary key column.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * The table name and the "_id" key given here must match the columnName on the Id field just
 * below.
 */
@ORObject(tableName = "svi_leistungen_zahlungen", primaryKeyColumn = "_id")
public class ViewLeistungZahlung extends DataObject {
    /**
     * Id maps to "_id", the primaryKeyColumn; Idzahlung further down is a separate integer column.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;
    /**
     * Minuten is an int with no range check, so negative or zero values are stored as given.
     */
    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;
    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;
    /**
     * Betrag and the Teilbetrag fields are doubles mapped to DB_Float columns. Nothing here
     * requires the parts to add up to Betrag.
     */
    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;
    /**
     * Konto is an integer column, while Konto_zahlung further down is a text column. They are
     * distinct fields, each with its own setter and notification name.
     */
    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;
    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;
    @ORColumn(columnName = "fidsteuer", dataBaseType = DatabaseType.DB_Text)
    private String Fidsteuer;
    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;
    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;
    /**
     * Teilbetrag1 to Teilbetrag6 are kept apart, and their numbers decide which ones
     * getTeilbetragSonstiges adds.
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
    /**
     * Bemerkung, Name and Vornamen are plain text columns that start as null until they are set.
     */
    @ORColumn(columnName = "bemerkung", dataBaseType = DatabaseType.DB_Text)
    private String Bemerkung;
    @ORColumn(columnName = "konto_zahlung", dataBaseType = DatabaseType.DB_Text)
    private String Konto_zahlung;
    @ORColumn(columnName = "idzahlung", dataBaseType = DatabaseType.DB_Integer)
    private int Idzahlung;
    @ORColumn(columnName = "name", dataBaseType = DatabaseType.DB_Text)
    private String Name;
    @ORColumn(columnName = "vornamen", dataBaseType = DatabaseType.DB_Text)
    private String Vornamen;

    /**
     * getId and setId override DataObject and use the field mapped to the primary key column.
     */
    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // The third argument reads the current field before the assignment on the next line, so
        // the call gets the old and the new value. Reversing the two lines would pass the new
        // value twice.
        notifyPropertyChanged("Id", id, this.Id);
        this.Id = id;
    }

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
     * Returns the stored Date object itself. A caller that changes it alters this row without any
     * notification.
     */
    public Date getDatum() {
        return Datum;
    }

    public void setDatum(Date datum) {
        notifyPropertyChanged("Datum", datum, this.Datum);
        Datum = datum;
    }

    public int getMinuten() {
        return Minuten;
    }

    public void setMinuten(int minuten) {
        notifyPropertyChanged("Minuten", minuten, this.Minuten);
        Minuten = minuten;
    }

    public String getFidfiliale() {
        return Fidfiliale;
    }

    public void setFidfiliale(String fidfiliale) {
        notifyPropertyChanged("Fidfiliale", fidfiliale, this.Fidfiliale);
        Fidfiliale = fidfiliale;
    }

    public double getBetrag() {
        return Betrag;
    }

    public void setBetrag(double betrag) {
        notifyPropertyChanged("Betrag", betrag, this.Betrag);
        Betrag = betrag;
    }

    public int getKonto() {
        return Konto;
    }

    public void setKonto(int konto) {
        notifyPropertyChanged("Konto", konto, this.Konto);
        Konto = konto;
    }

    public String getFidfahrlehrer() {
        return Fidfahrlehrer;
    }

    public void setFidfahrlehrer(String fidfahrlehrer) {
        notifyPropertyChanged("Fidfahrlehrer", fidfahrlehrer, this.Fidfahrlehrer);
        Fidfahrlehrer = fidfahrlehrer;
    }

    public String getFidsteuer() {
        return Fidsteuer;
    }

    public void setFidsteuer(String fidsteuer) {
        notifyPropertyChanged("Fidsteuer", fidsteuer, this.Fidsteuer);
        Fidsteuer = fidsteuer;
    }

    public String getBeschreibung() {
        return Beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        notifyPropertyChanged("Beschreibung", beschreibung, this.Beschreibung);
        Beschreibung = beschreibung;
    }

    public String getLeistungstypkennzeichen() {
        return Leistungstypkennzeichen;
    }

    public void setLeistungstypkennzeichen(String leistungstypkennzeichen) {
        notifyPropertyChanged("Leistungstypkennzeichen", leistungstypkennzeichen, this.Leistungstypkennzeichen);
        Leistungstypkennzeichen = leistungstypkennzeichen;
    }

    public double getTeilbetrag1() {
        return Teilbetrag1;
    }

    public void setTeilbetrag1(double teilbetrag1) {
        notifyPropertyChanged("Teilbetrag1", teilbetrag1, this.Teilbetrag1);
        Teilbetrag1 = teilbetrag1;
    }

    public double getTeilbetrag2() {
        return Teilbetrag2;
    }

    public void setTeilbetrag2(double teilbetrag2) {
        notifyPropertyChanged("Teilbetrag2", teilbetrag2, this.Teilbetrag2);
        Teilbetrag2 = teilbetrag2;
    }

    public double getTeilbetrag3() { return Teilbetrag3; }

    public void setTeilbetrag3(double teilbetrag3) {
        notifyPropertyChanged("Teilbetrag3", teilbetrag3, this.Teilbetrag3);
        Teilbetrag3 = teilbetrag3;
    }

    public double getTeilbetrag4() {
        return Teilbetrag4;
    }

    public void setTeilbetrag4(double teilbetrag4) {
        notifyPropertyChanged("Teilbetrag4", teilbetrag4, this.Teilbetrag4);
        Teilbetrag4 = teilbetrag4;
    }

    public double getTeilbetrag5() { return Teilbetrag5; }

    public void setTeilbetrag5(double teilbetrag5) {
        notifyPropertyChanged("Teilbetrag5", teilbetrag5, this.Teilbetrag5);
        Teilbetrag5 = teilbetrag5;
    }

    public double getTeilbetrag6() {
        return Teilbetrag6;
    }

    public void setTeilbetrag6(double teilbetrag6) {
        notifyPropertyChanged("Teilbetrag6", teilbetrag6, this.Teilbetrag6);
        Teilbetrag6 = teilbetrag6;
    }

    public String getBemerkung() {
        return Bemerkung;
    }

    public void setBemerkung(String bemerkung) {
        notifyPropertyChanged("Bemerkung", bemerkung, this.Bemerkung);
        this.Bemerkung = bemerkung;
    }

    public String getKonto_zahlung() { return Konto_zahlung; }

    public void setKonto_zahlung(String konto_zahlung) {
        notifyPropertyChanged("Konto_zahlung", konto_zahlung, this.Konto_zahlung);
        Konto_zahlung = konto_zahlung;
    }

    /**
     * Idzahlung is an int and defaults to 0 when no value has been set.
     */
    public int getIdzahlung() { return Idzahlung; }

    public void setIdzahlung(int idzahlung) {
        notifyPropertyChanged("Idzahlung", idzahlung, this.Idzahlung);
        Idzahlung = idzahlung;
    }

    public double getTeilbetragSonstiges(){
        return Teilbetrag4 + Teilbetrag1 + Teilbetrag6;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        notifyPropertyChanged("Name", name, this.Name);
        Name = name;
    }

    public String getVornamen() {
        return Vornamen;
    }

    public void setVornamen(String vornamen) {
        notifyPropertyChanged("Vornamen", vornamen, this.Vornamen);
        Vornamen = vornamen;
    }
}
