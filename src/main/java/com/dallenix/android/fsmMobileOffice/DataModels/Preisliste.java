/*
 * Maps one row of the preislisten table, plus one flag that lives only in memory. Setters of
 * mapped columns call notifyPropertyChanged with new and old value before assigning.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(primaryKeyColumn = "_id", tableName = "preislisten")
public class Preisliste extends DataObject
{
    /**
     * Primary key column _id.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "_id")
    private int     Id;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "guid")
    private String  Guid;

    /**
     * Bezeichnung, Kennung and Firma are plain text columns with no checks in this class.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "bezeichnung")
    private String  Bezeichnung;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "kennung")
    private String  Kennung;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "firma")
    private String  Firma;

    // Nicht in der Datenbank gespeichert
    private boolean Individuell;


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

    public String getBezeichnung()
    {
        return Bezeichnung;
    }
    public void setBezeichnung(String bezeichnung)
    {
        this.notifyPropertyChanged("Bezeichnung", bezeichnung, Bezeichnung);
        Bezeichnung = bezeichnung;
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

    public String getFirma()
    {
        return Firma;
    }
    public void setFirma(String firma)
    {
        this.notifyPropertyChanged("Firma", firma, Firma);
        Firma = firma;
    }

    /**
     * Reads the unmapped flag, which is false on each new instance until setIndividuell is called.
     */
    public boolean getIndividuell()
    {
        return Individuell;
    }
    /**
     * Unlike the other setters this one calls no notifyPropertyChanged, so changes to the flag are
     * not reported through the DataObject change notification.
     */
    public void setIndividuell(boolean individuell)
    {
        Individuell = individuell;
    }
}
