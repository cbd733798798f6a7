/*
 * Maps one row of the prueftermine table onto an object: the ORObject annotation names the table
 * and its _id key, and each ORColumn annotation ties a private field to a column and its storage
 * type. Every setter first reports the property name, the new value and the still-unchanged old
 * value through notifyPropertyChanged, and only then assigns the field, so the change tracking in
 * DataObject sees each write as it happens. The class holds no logic beyond this, and reading or
 * writing rows is left to the mapper.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(tableName = "prueftermine", primaryKeyColumn = "_id")
public class Prueftermin extends DataObject {
    /**
     * Primary key column; getId and setId override the base accessors so the mapper can read and
     * assign the key through the DataObject type.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    @Override
    public int getId() {
        return this.Id;
    }

    @Override
    public void setId(int id) {
        // The notification has to come before the assignment, because this.Id still holds the
        // previous value here; swapping the two lines would report the new value as both new and
        // old.
        notifyPropertyChanged("Id", id, this.Id);
        this.Id = id;
    }

    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    @Override
    public String getGuid() {
        return this.Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, this.Guid);
        this.Guid = guid;
    }

    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;

    public Date getLast_change() {
        return this.Last_change;
    }

    public void setLast_change(Date last_change) {
        notifyPropertyChanged("Last_change", last_change, this.Last_change);
        this.Last_change = last_change;
    }

    /**
     * Date and time of day are kept in separate columns, Datum as a DateTime and Uhrzeit as free
     * text, and this class never combines or checks the two.
     */
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;
    public Date getDatum() {
        return this.Datum;
    }

    public void setDatum(Date datum) {
        notifyPropertyChanged("Datum", datum, this.Datum);
        this.Datum = datum;
    }

    @ORColumn(columnName = "uhrzeit", dataBaseType = DatabaseType.DB_Text)
    private String Uhrzeit;
    public String getUhrzeit() {
        return this.Uhrzeit;
    }

    public void setUhrzeit(String uhrzeit) {
        notifyPropertyChanged("Uhrzeit", uhrzeit, this.Uhrzeit);
        this.Uhrzeit = uhrzeit;
    }

    @ORColumn(columnName = "gebucht", dataBaseType = DatabaseType.DB_Bool)
    private boolean Gebucht;
    public boolean getGebucht() {
        return this.Gebucht;
    }

    public void setGebucht(boolean gebucht) {
        notifyPropertyChanged("Gebucht", gebucht, this.Gebucht);
        this.Gebucht = gebucht;
    }

    @ORColumn(columnName = "gesamtpunkte", dataBaseType = DatabaseType.DB_Integer)
    private int Gesamtpunkte;
    public int getGesamtpunkte() {
        return this.Gesamtpunkte;
    }

    public void setGesamtpunkte(int gesamtpunkte) {
        notifyPropertyChanged("Gesamtpunkte", gesamtpunkte, this.Gesamtpunkte);
        this.Gesamtpunkte = gesamtpunkte;
    }

    /**
     * Stored as a float while Gesamtpunkte is an int, so planned points can be fractional; nothing
     * here keeps them within the total.
     */
    @ORColumn(columnName = "verplante_punkte", dataBaseType = DatabaseType.DB_Float)
    private float Verplante_punkte;
    public float getVerplante_punkte() {
        return this.Verplante_punkte;
    }

    public void setVerplante_punkte(float verplante_punkte) {
        notifyPropertyChanged("Verplante_punkte", verplante_punkte, this.Verplante_punkte);
        this.Verplante_punkte = verplante_punkte;
    }

    @ORColumn(columnName = "bemerkung", dataBaseType = DatabaseType.DB_Text)
    private String Bemerkung;
    public String getBemerkung() {
        return this.Bemerkung;
    }

    public void setBemerkung(String bemerkung) {
        notifyPropertyChanged("Bemerkung", bemerkung, this.Bemerkung);
        this.Bemerkung = bemerkung;
    }

    @ORColumn(columnName = "kennung", dataBaseType = DatabaseType.DB_Text)
    private String Kennung;
    public String getKennung() {
        return this.Kennung;
    }

    public void setKennung(String kennung) {
        notifyPropertyChanged("Kennung", kennung, this.Kennung);
        this.Kennung = kennung;
    }
}
