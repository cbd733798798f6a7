/*
 * Maps one row of the fahrschecks table: a Schecknr tied to a Leistung by its guid. Each setter
 * fires notifyPropertyChanged with the new and old value before assigning.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(primaryKeyColumn = "_id", tableName = "fahrschecks")
public class Fahrscheck extends DataObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "schecknr", dataBaseType = DatabaseType.DB_Text)
    private String Schecknr;
    /**
     * Only the text key is kept; with no ORRelation on this class, no Leistung object is loaded
     * with the row.
     */
    @ORColumn(columnName = "fidleistung", dataBaseType = DatabaseType.DB_Text)
    private String Fidleistung;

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
    public String getSchecknr() {
        return this.Schecknr;
    }
    /**
     * Schecknr is held as text, so leading zeros or separators are kept exactly as given.
     */
    public void setSchecknr(String Schecknr) {
        this.notifyPropertyChanged("Schecknr", Schecknr, this.Schecknr);
        this.Schecknr = Schecknr;
    }
    public String getFidleistung() {
        return this.Fidleistung;
    }
    public void setFidleistung(String Fidleistung) {
        this.notifyPropertyChanged("Fidleistung", Fidleistung, this.Fidleistung);
        this.Fidleistung = Fidleistung;
    }
}
