/*
 * Maps one row of the syncobjectdata table: a single attribute change, holding the attribute name
 * with its old and new text value, tied to a parent SyncObject. The parent link is kept twice, as
 * the SyncObject reference and as Fidsyncobject, which holds that object's guid and is the foreign
 * key the relation annotation names. setSyncObject updates both, and the four-argument constructor
 * and setChild both route through it. Every setter passes the new and the previous value to
 * notifyPropertyChanged before overwriting the field.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;

@ORObject(tableName = "syncobjectdata", primaryKeyColumn = "_id")
public class SyncObjectData extends DataObject
{
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "fidsyncobject", dataBaseType = DatabaseType.DB_Text)
    private String Fidsyncobject;
    @ORColumn(columnName = "attribute", dataBaseType = DatabaseType.DB_Text)
    private String Attribute;
    @ORColumn(columnName = "value_old", dataBaseType = DatabaseType.DB_Text)
    private String Value_old;
    @ORColumn(columnName = "value_new", dataBaseType = DatabaseType.DB_Text)
    private String Value_new;
    /**
     * Resolved through Fidsyncobject against the guid column of syncobjects, so assigning the
     * parent through setSyncObject keeps reference and key in step.
     */
    @ORRelation(foreignKeyFieldName = "Fidsyncobject", dataObjectClass = SyncObject.class, primaryKeyTableName = "syncobjects", primaryKeyColumnName = "guid")
    private SyncObject SyncObject;

    public SyncObjectData()
    {
    }

    public SyncObjectData(SyncObject syncObject, String attribute, String oldValue, String newValue)
    {
        // Going through setSyncObject fills Fidsyncobject from the parent's guid here as well, so
        // a new change record already carries its foreign key.
        setSyncObject(syncObject);
        setAttribute(attribute);
        setValue_old(oldValue);
        setValue_new(newValue);
    }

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

    @Override
    public IDataObject getChild() {
        return SyncObject;
    }

    /**
     * The cast means any IDataObject other than a SyncObject throws ClassCastException, while null
     * passes the cast and clears both the reference and the key.
     */
    @Override
    public void setChild(IDataObject childObject) {
        setSyncObject((SyncObject) childObject);
    }

    public String getFidsyncobject()
    {
        return Fidsyncobject;
    }

    public void setFidsyncobject(String fidsyncobject)
    {
        notifyPropertyChanged("Fidsyncobject",fidsyncobject, Fidsyncobject);
        Fidsyncobject = fidsyncobject;
    }

    public String getAttribute()
    {
        return Attribute;
    }

    public void setAttribute(String attribute)
    {
        notifyPropertyChanged("Attribute",attribute, Attribute);
        Attribute = attribute;
    }



    public String getValue_old()
    {
        return Value_old;
    }

    public void setValue_old(String value_old)
    {
        notifyPropertyChanged("Value_old",value_old, Value_old);
        Value_old = value_old;
    }

    public String getValue_new()
    {
        return Value_new;
    }

    public void setValue_new(String value_new)
    {
        notifyPropertyChanged("Value_new",value_new, Value_new);
        Value_new = value_new;
    }

    public SyncObject getSyncObject()
    {
        return SyncObject;
    }

    public void setSyncObject(SyncObject pSyncObject)
    {
        notifyPropertyChanged("SyncObject",pSyncObject, SyncObject);
        SyncObject = pSyncObject;
        // A null parent also clears the foreign key, so through this setter the reference and
        // Fidsyncobject cannot disagree.
        setFidsyncobject(pSyncObject!=null?pSyncObject.getGuid():null);
    }


}
