/*
 * Maps each row of the Weiterbildungsstand table to one object, with _id as primary key and each
 * annotated field bound to a column of the stated database type. It holds five module dates,
 * several *_stichtag dates with matching *_vorhanden flags, a fractional count of completed units
 * and a licence expiry date, all stored exactly as given. Each setter passes the property name,
 * the new value and the old value to the inherited notifyPropertyChanged, then overwrites the
 * field, so the notification runs while the old state is still in place. Nothing here ties fields
 * to one another or validates them.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * Unlike the other mapped tables in these models, this table name starts with a capital letter;
 * the mapper receives it exactly as written in the annotation.
 */
@ORObject(tableName = "Weiterbildungsstand", primaryKeyColumn = "_id")
public class Weiterbildungsstand extends DataObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    /**
     * DB_Float is backed by a double, so a fractional count such as 2.5 units is kept; a fresh
     * object holds 0.0 until it is loaded or set.
     */
    @ORColumn(columnName = "absolvierte_einheiten", dataBaseType = DatabaseType.DB_Float)
    private double Absolvierte_einheiten;
    @ORColumn(columnName = "adr_stichtag", dataBaseType = DatabaseType.DB_DateTime)
    private Date Adr_stichtag;
    /**
     * Adr_vorhanden and Adr_stichtag are independent columns; nothing here clears the date when
     * the flag is false or sets the flag when a date is present.
     */
    @ORColumn(columnName = "adr_vorhanden", dataBaseType = DatabaseType.DB_Bool)
    private boolean Adr_vorhanden;
    @ORColumn(columnName = "bkf_stichtag", dataBaseType = DatabaseType.DB_DateTime)
    private Date Bkf_stichtag;
    @ORColumn(columnName = "datum_letzte_theoriestunde", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum_letzte_theoriestunde;
    /**
     * The five module dates are separate columns rather than a collection, so adding a sixth
     * module needs a new field, annotation, getter and setter.
     */
    @ORColumn(columnName = "datum_modul1", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum_modul1;
    @ORColumn(columnName = "datum_modul2", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum_modul2;
    @ORColumn(columnName = "datum_modul3", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum_modul3;
    @ORColumn(columnName = "datum_modul4", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum_modul4;
    @ORColumn(columnName = "datum_modul5", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum_modul5;
    @ORColumn(columnName = "fahrerkarte_stichtag", dataBaseType = DatabaseType.DB_DateTime)
    private Date Fahrerkarte_stichtag;
    /**
     * As with the Adr pair, this flag and Fahrerkarte_stichtag are stored independently of each
     * other.
     */
    @ORColumn(columnName = "fahrerkarte_vorhanden", dataBaseType = DatabaseType.DB_Bool)
    private boolean Fahrerkarte_vorhanden;
    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;
    @ORColumn(columnName = "fuehrerschein_gueltig_bis", dataBaseType = DatabaseType.DB_DateTime)
    private Date Fuehrerschein_gueltig_bis;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    /**
     * Last_change is a plain mapped column; no setter in this class updates it alongside other
     * properties.
     */
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int value) {
        // Calling notifyPropertyChanged first is what lets it receive the previous Id; swapping
        // the two lines would pass the new value twice.
        notifyPropertyChanged("Id",value,this.Id);
        this.Id = value;
    }

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String value) {
        notifyPropertyChanged("Guid",value,this.Guid);
        this.Guid = value;
    }

    public Date getLast_change() {
        return Last_change;
    }

    public void setLast_change(Date value) {
        notifyPropertyChanged("Last_change",value,this.Last_change);
        this.Last_change = value;
    }

    public Date getBkf_stichtag() {
        return Bkf_stichtag;
    }

    public void setBkf_stichtag(Date value) {
        notifyPropertyChanged("Bkf_stichtag",value,this.Bkf_stichtag);
        this.Bkf_stichtag = value;
    }

    public Date getAdr_stichtag() {
        return Adr_stichtag;
    }

    public void setAdr_stichtag(Date value) {
        notifyPropertyChanged("Adr_stichtag",value,this.Adr_stichtag);
        this.Adr_stichtag = value;
    }

    public boolean getFahrerkarte_vorhanden() {
        return Fahrerkarte_vorhanden;
    }

    public void setFahrerkarte_vorhanden(boolean value) {
        notifyPropertyChanged("Fahrerkarte_vorhanden",value,this.Fahrerkarte_vorhanden);
        this.Fahrerkarte_vorhanden = value;
    }

    public Date getFahrerkarte_stichtag() {
        return Fahrerkarte_stichtag;
    }

    public void setFahrerkarte_stichtag(Date value) {
        notifyPropertyChanged("Fahrerkarte_stichtag",value,this.Fahrerkarte_stichtag);
        this.Fahrerkarte_stichtag = value;
    }

    public Date getFuehrerschein_gueltig_bis() {
        return Fuehrerschein_gueltig_bis;
    }

    public void setFuehrerschein_gueltig_bis(Date value) {
        // The property name is the field name Fuehrerschein_gueltig_bis with its capital letter,
        // not the lowercase column name.
        notifyPropertyChanged("Fuehrerschein_gueltig_bis",value,this.Fuehrerschein_gueltig_bis);
        this.Fuehrerschein_gueltig_bis = value;
    }

    public double getAbsolvierte_einheiten() {
        return Absolvierte_einheiten;
    }

    public void setAbsolvierte_einheiten(double value) {
        // The old value is read before the assignment: setAbsolvierte_einheiten(3.5) on an object
        // holding 2.0 passes ("Absolvierte_einheiten", 3.5, 2.0), then stores 3.5.
        notifyPropertyChanged("Absolvierte_einheiten",value,this.Absolvierte_einheiten);
        this.Absolvierte_einheiten = value;
    }

    public Date getDatum_letzte_theoriestunde() {
        return Datum_letzte_theoriestunde;
    }

    public void setDatum_letzte_theoriestunde(Date value) {
        notifyPropertyChanged("Datum_letzte_theoriestunde",value,this.Datum_letzte_theoriestunde);
        this.Datum_letzte_theoriestunde = value;
    }

    public String getFidschueler() {
        return Fidschueler;
    }

    public void setFidschueler(String value) {
        notifyPropertyChanged("Fidschueler",value,this.Fidschueler);
        this.Fidschueler = value;
    }

    public boolean getAdr_vorhanden() {
        return Adr_vorhanden;
    }

    public void setAdr_vorhanden(boolean value) {
        notifyPropertyChanged("Adr_vorhanden",value,this.Adr_vorhanden);
        this.Adr_vorhanden = value;
    }

    public Date getDatum_modul1() {
        return Datum_modul1;
    }

    public void setDatum_modul1(Date value) {
        notifyPropertyChanged("Datum_modul1",value,this.Datum_modul1);
        this.Datum_modul1 = value;
    }

    public Date getDatum_modul2() {
        return Datum_modul2;
    }

    public void setDatum_modul2(Date value) {
        notifyPropertyChanged("Datum_modul2",value,this.Datum_modul2);
        this.Datum_modul2 = value;
    }

    public Date getDatum_modul3() {
        return Datum_modul3;
    }

    public void setDatum_modul3(Date value) {
        notifyPropertyChanged("Datum_modul3",value,this.Datum_modul3);
        this.Datum_modul3 = value;
    }

    public Date getDatum_modul4() {
        return Datum_modul4;
    }

    public void setDatum_modul4(Date value) {
        notifyPropertyChanged("Datum_modul4",value,this.Datum_modul4);
        this.Datum_modul4 = value;
    }

    public Date getDatum_modul5() {
        return Datum_modul5;
    }

    public void setDatum_modul5(Date value) {
        notifyPropertyChanged("Datum_modul5",value,this.Datum_modul5);
        this.Datum_modul5 = value;
    }
}
