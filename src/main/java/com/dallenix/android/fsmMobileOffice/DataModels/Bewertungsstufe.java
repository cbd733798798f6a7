/*
 * Maps one row of the bewertungsstufen table: a guid-identified entry with a Kennung and a
 * Bezeichnung. Bewertung refers to it by guid, and toString returns the Bezeichnung so the object
 * can be shown wherever its string form is taken.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(primaryKeyColumn = "_id", tableName = "bewertungsstufen")
public class Bewertungsstufe extends DataObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    /**
     * Bewertung stores this value in its Fidbewertungsstufe column and matches it through its
     * ORRelation.
     */
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "kennung", dataBaseType = DatabaseType.DB_Text)
    private String Kennung;
    @ORColumn(columnName = "bezeichnung", dataBaseType = DatabaseType.DB_Text)
    private String Bezeichnung;
    /**
     * Each setter, this one included, fires notifyPropertyChanged with the new and old value
     * before the field changes.
     */
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private java.util.Date Last_change;

    public int getId() {
        return this.Id;
    }
    public void setId(int Id) {
        this.notifyPropertyChanged("Id", Id, this.Id);
        this.Id = Id;
    }
    public String getGuid() {
        return this.Guid;
    }
    public void setGuid(String Guid) {
        this.notifyPropertyChanged("Guid", Guid, this.Guid);
        this.Guid = Guid;
    }
    public String getKennung() {
        return this.Kennung;
    }
    public void setKennung(String Kennung) {
        this.notifyPropertyChanged("Kennung", Kennung, this.Kennung);
        this.Kennung = Kennung;
    }
    public String getBezeichnung() {
        return this.Bezeichnung;
    }
    public void setBezeichnung(String Bezeichnung) {
        this.notifyPropertyChanged("Bezeichnung", Bezeichnung, this.Bezeichnung);
        this.Bezeichnung = Bezeichnung;
    }
    public Date getLast_change() {
        return this.Last_change;
    }
    public void setLast_change(Date Last_change) {
        this.notifyPropertyChanged("Last_change", Last_change, this.Last_change);
        this.Last_change = Last_change;
    }

    /**
     * Returns null, not an empty string, when Bezeichnung is unset, so callers that render this
     * value must allow for null.
     */
    @Override
    public String toString() {
        return this.getBezeichnung();
    }
}
