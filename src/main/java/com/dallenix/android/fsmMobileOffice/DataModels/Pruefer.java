/*
 * Maps one row of the pruefer table: key, guid, a last-change timestamp and a name. Each setter
 * hands name, new and old value to notifyPropertyChanged before assigning.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * Tabelle der Prüfer.
 **/
@ORObject(primaryKeyColumn = "_id", tableName = "pruefer")
public class Pruefer extends DataObject
{
    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "_id")
    private int     Id;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "guid")
    private String  Guid;

    /**
     * Timestamp held as a java.util.Date in a DB_DateTime column; null on a new instance until
     * set.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_DateTime, columnName = "last_change")
    private Date    Last_change;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "name")
    private String	Name;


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

    public Date getLast_change()
    {
        return Last_change;
    }
    public void setLast_change(Date last_change)
    {
        // Stores the Date reference as passed, so later changes to that Date object show through
        // this field.
        this.notifyPropertyChanged("Last_change", last_change, Last_change);
        Last_change = last_change;
    }

    public String getName()
    {
        return Name;
    }
    public void setName(String name)
    {
        this.notifyPropertyChanged("Name", name, Name);
        Name = name;
    }
}
