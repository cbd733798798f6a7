/*
 * Maps a row of the filialen table onto fields through ORColumn annotations, using _id as primary
 * key. Every column except Id is held as text. Each setter reports the new and the old value
 * before overwriting the field, in the same way as the other data models in this package.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

/**
 * Dieses Model beschreibt den Objektaufbau einer <b>Filiale</b><br>
 * Properties:
 * <ul>
 * <li>Bezeichnung
 * <li>Kennung
 * <li>Fidpreisliste
 * <li>Firma
 * <li>Datapart_filiale
 * </ul>
 */
@ORObject(tableName = "filialen", primaryKeyColumn = "_id")
public class Filiale extends DataObject {
    /**
     * Id and Guid implement the identity accessors that DataObject declares.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    @Override
    public int getId() {
        return Id;
    }
    @Override
    public void setId(int Id)
    {
        // Runs before the assignment, so the old value is still in this.Id; the argument order is
        // new value first, then old value.
        notifyPropertyChanged("Id", Id, this.Id);
        this.Id = Id;
    }

    @Override
    public String getGuid() {
        return Guid;
    }
    @Override
    public void setGuid(String Guid)
    {
        notifyPropertyChanged("Guid", Guid, this.Guid);
        this.Guid = Guid;
    }

    @ORColumn(columnName = "bezeichnung", dataBaseType = DatabaseType.DB_Text)
    private String Bezeichnung;
    @ORColumn(columnName = "kennung", dataBaseType = DatabaseType.DB_Text)
    private String Kennung;
    /**
     * Stored as DB_Text, like every column of this class except _id.
     */
    @ORColumn(columnName = "fidpreisliste", dataBaseType = DatabaseType.DB_Text)
    private String Fidpreisliste;
    @ORColumn(columnName = "firma", dataBaseType = DatabaseType.DB_Text)
    private String Firma;
    @ORColumn(columnName = "datapart_filiale", dataBaseType = DatabaseType.DB_Text)
    private String Datapart_filiale;

    public String getBezeichnung() {
        return Bezeichnung;
    }
    public void setBezeichnung(String Bezeichnung)
    {
        notifyPropertyChanged("Bezeichnung", Bezeichnung, this.Bezeichnung);
        this.Bezeichnung = Bezeichnung;
    }

    public String getKennung() {
        return Kennung;
    }
    public void setKennung(String Kennung)
    {
        notifyPropertyChanged("Kennung", Kennung, this.Kennung);
        this.Kennung = Kennung;
    }

    public String getFidpreisliste() {
        return Fidpreisliste;
    }
    public void setFidpreisliste(String Fidpreisliste)
    {
        notifyPropertyChanged("Fidpreisliste", Fidpreisliste, this.Fidpreisliste);
        this.Fidpreisliste = Fidpreisliste;
    }

    public String getFirma() {
        return Firma;
    }
    public void setFirma(String Firma)
    {
        notifyPropertyChanged("Firma", Firma, this.Firma);
        this.Firma = Firma;
    }

    public String getDatapart_filiale() {
        return Datapart_filiale;
    }
    public void setDatapart_filiale(String Datapart_filiale)
    {
        // The property name string spells the field name exactly, underscore included, so renaming
        // the field means changing this string too or the reported name will differ.
        notifyPropertyChanged("Datapart_filiale", Datapart_filiale, this.Datapart_filiale);
        this.Datapart_filiale = Datapart_filiale;
    }

}
