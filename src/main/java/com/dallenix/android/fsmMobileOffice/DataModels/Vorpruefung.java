/*
 * Maps each row of the vorpruefungen table to one object, with _id as primary key and each
 * annotated field bound to a column of the stated type. Every setter passes the property name, the
 * new value and the old value to the inherited notifyPropertyChanged before overwriting the field,
 * so the notification sees both states. The class only holds data: nothing here derives Bestanden
 * from Fehler or checks Zeit.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(tableName = "vorpruefungen", primaryKeyColumn = "_id")
public class Vorpruefung extends DataObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "bestanden", dataBaseType = DatabaseType.DB_Bool)
    private boolean Bestanden;
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;
    @ORColumn(columnName = "fehler", dataBaseType = DatabaseType.DB_Integer)
    private int Fehler;
    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    /**
     * Last_change is an ordinary mapped column; no setter in this class updates it when another
     * property changes.
     */
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;
    /**
     * Zeit is kept as text, separate from the DB_DateTime Datum, and is never parsed here.
     */
    @ORColumn(columnName = "zeit", dataBaseType = DatabaseType.DB_Text)
    private String Zeit;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int value) {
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
        // The name handed over is the field name Last_change with its capital letter, not the
        // column name last_change.
        notifyPropertyChanged("Last_change",value,this.Last_change);
        this.Last_change = value;
    }

    public String getFidschueler() {
        return Fidschueler;
    }

    public void setFidschueler(String value) {
        notifyPropertyChanged("Fidschueler",value,this.Fidschueler);
        this.Fidschueler = value;
    }

    public Date getDatum() {
        return Datum;
    }

    public void setDatum(Date value) {
        notifyPropertyChanged("Datum",value,this.Datum);
        this.Datum = value;
    }

    public String getZeit() {
        return Zeit;
    }

    public void setZeit(String value) {
        notifyPropertyChanged("Zeit",value,this.Zeit);
        this.Zeit = value;
    }

    public boolean getBestanden() {
        return Bestanden;
    }

    public void setBestanden(boolean value) {
        notifyPropertyChanged("Bestanden",value,this.Bestanden);
        this.Bestanden = value;
    }

    public int getFehler() {
        return Fehler;
    }

    public void setFehler(int value) {
        // setFehler(2) on an object whose Fehler is 0 passes ("Fehler", 2, 0) and only then stores
        // 2.
        notifyPropertyChanged("Fehler",value,this.Fehler);
        this.Fehler = value;
    }
}
