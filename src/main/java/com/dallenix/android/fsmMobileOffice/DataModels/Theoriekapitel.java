/*
 * Maps one theory chapter row of table theoriekapitel: a class, a description and a chapter
 * number, all stored as text, with a change notice raised before each field is overwritten.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(tableName = "theoriekapitel", primaryKeyColumn = "_id")
public class Theoriekapitel extends DataObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    /**
     * Class the chapter belongs to, kept as text, as in the Theoriestunde class column.
     */
    @ORColumn(columnName = "klasse", dataBaseType = DatabaseType.DB_Text)
    private String Klasse;
    @ORColumn(columnName = "bezeichnung", dataBaseType = DatabaseType.DB_Text)
    private String Bezeichnung;
    /**
     * Stored as text, so values sort and compare as strings rather than numbers.
     */
    @ORColumn(columnName = "kapitelnummer", dataBaseType = DatabaseType.DB_Text)
    private String Kapitelnummer;

    public int getId() {
        return Id;
    }

    /**
     * Notification runs before the assignment so the old value is still in the field when it is
     * reported.
     */
    public void setId(int id) {
        notifyPropertyChanged("Id", id, this.Id);
        Id = id;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, this.Guid);
        Guid = guid;
    }

    public String getKlasse() {
        return Klasse;
    }

    public void setKlasse(String klasse) {
        notifyPropertyChanged("Klasse", klasse, this.Klasse);
        Klasse = klasse;
    }

    public String getBezeichnung() {
        return Bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        notifyPropertyChanged("Bezeichnung", bezeichnung, this.Bezeichnung);
        Bezeichnung = bezeichnung;
    }

    public String getKapitelnummer() {
        return Kapitelnummer;
    }

    public void setKapitelnummer(String kapitelnummer) {
        notifyPropertyChanged("Kapitelnummer", kapitelnummer, this.Kapitelnummer);
        this.Kapitelnummer = kapitelnummer;
    }
}
