/*
 * Maps one row of the pruefergebnisse table and defines single-character code strings together
 * with two combined strings built from them. The key, guid, timestamp, Kennung and Bezeichnung
 * columns each have a getter and a setter that notifies with new and old value before assigning.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(primaryKeyColumn = "_id", tableName = "pruefergebnisse")
public class Pruefergebnis extends DataObject
{
    /**
     * Pruefung_Zaehlbar is exactly Gebucht, OK and NotOK concatenated in that order, and
     * Pruefung_Teilnehmer is Zaehlbar plus '*'; NichtGebucht appears in neither, so a contains
     * check against either combined string excludes it.
     */
    public static final String Pruefung_NichtGebucht	= "-";
    public static final String Pruefung_Gebucht			= "X";
    public static final String Pruefung_OK				= "¹";
    public static final String Pruefung_NotOK		    = "Ý";
    public static final String Pruefung_Zaehlbar		= "X¹Ý";
    public static final String Pruefung_Teilnehmer		= "X¹Ý*";

    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "_id")
    private int     Id;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "guid")
    private String  Guid;

    /**
     * Timestamp in a DB_DateTime column, null on a new instance until set.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_DateTime, columnName = "last_change")
    private Date    Last_change;

    /**
     * Kennung and Bezeichnung are plain text columns with no checks in this class.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "kennung")
    private String	Kennung;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "bezeichnung")
    private String	Bezeichnung;

    @Override
    public int getId()
    {
        return Id;
    }
    @Override
    public void setId(int id)
    {
        this.notifyPropertyChanged("Id", id, Id);
        Id = id;
    }

    @Override
    public String getGuid()
    {
        return Guid;
    }
    @Override
    public void setGuid(String guid)
    {
        this.notifyPropertyChanged("Guid", guid, Guid);
        Guid = guid;
    }

    public String getKennung()
    {
        return Kennung;
    }
    public void setKennung(String kennung)
    {
        this.notifyPropertyChanged("Kennung", kennung, Kennung);
        Kennung = kennung;
    }

    public String getBezeichnung()
    {
        return Bezeichnung;
    }
    public void setBezeichnung(String bezeichnung)
    {
        this.notifyPropertyChanged("Bezeichnung", bezeichnung, Bezeichnung);
        Bezeichnung = bezeichnung;
    }

    public Date getLast_change()
    {
        return Last_change;
    }
    /**
     * Stores the Date reference as passed, without copying, so later changes to that object show
     * through getLast_change.
     */
    public void setLast_change(Date last_change)
    {
        this.notifyPropertyChanged("Last_change", last_change, Last_change);
        Last_change = last_change;
    }
}
