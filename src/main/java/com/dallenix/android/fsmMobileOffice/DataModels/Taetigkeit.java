/*
 * Maps the taetigkeiten table, one row per named activity with an integer id and a text guid;
 * every setter reports the new and old value through notifyPropertyChanged before storing.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(tableName = "taetigkeiten", primaryKeyColumn = "_id")
public class Taetigkeit extends DataObject
{
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "name", dataBaseType = DatabaseType.DB_Text)
    private String Name;

    @Override
    public int getId()
    {
        return Id;
    }

    @Override
    public void setId(int id)
    {
        notifyPropertyChanged("Id",id, Id);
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
        notifyPropertyChanged("Guid",guid, Guid);
        Guid = guid;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        notifyPropertyChanged("Name",name, Name);
        Name = name;
    }

    /**
     * Returns the bare name, so wherever the object is turned into text it shows only its name, or
     * null if no name has been set.
     */
    @Override
    public String toString()
    {
        return getName();
    }
}
