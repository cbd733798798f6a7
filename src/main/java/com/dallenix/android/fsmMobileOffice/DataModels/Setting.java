/*
 * Maps one row of the "settings" table: a text value identified by group, subgroup and setting id,
 * with a type label and a last-change timestamp. Each setter reports the new and old value through
 * notifyPropertyChanged before it assigns.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(tableName = "settings", primaryKeyColumn = "_id")
public class Setting extends DataObject {
    @ORColumn(columnName="_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName="guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;
    @ORColumn(columnName = "gruppe", dataBaseType = DatabaseType.DB_Text)
    private String Gruppe;
    @ORColumn(columnName = "untergruppe", dataBaseType = DatabaseType.DB_Text)
    private String Untergruppe;
    @ORColumn(columnName = "type", dataBaseType = DatabaseType.DB_Text)
    private String Type;
    /**
     * Stored as text whatever Type says, so the value is held as a string and any conversion
     * happens outside this class.
     */
    @ORColumn(columnName = "wert", dataBaseType = DatabaseType.DB_Text)
    private String Wert;
    @ORColumn(columnName = "settingid", dataBaseType = DatabaseType.DB_Text)
    private String Settingid;

    public int getId() {
        return Id;
    }
    public void setId(int value) {
        // The new value is passed first and the old one second; the field still holds the old
        // value at this call.
        notifyPropertyChanged("Id", value, Id);
        this.Id = value;
    }
    public String getGuid() {
        return Guid;
    }
    public void setGuid(String value) {
        notifyPropertyChanged("Guid", value, Guid);
        this.Guid = value;
    }
    public Date getLast_change() {
        return Last_change;
    }
    /**
     * Assigned only when called; the other setters do not refresh this timestamp.
     */
    public void setLast_change(Date value) {
        notifyPropertyChanged("Last_change", value, Last_change);
        this.Last_change = value;
    }
    public String getGruppe() {
        return Gruppe;
    }
    public void setGruppe(String value) {
        notifyPropertyChanged("Gruppe", value, Gruppe);
        this.Gruppe = value;
    }
    public String getUntergruppe() {
        return Untergruppe;
    }
    public void setUntergruppe(String value) {
        notifyPropertyChanged("Untergruppe", value, Untergruppe);
        this.Untergruppe = value;
    }
    public String getType() {
        return Type;
    }
    public void setType(String value) {
        notifyPropertyChanged("Type", value, Type);
        this.Type = value;
    }
    public String getWert() {
        return Wert;
    }
    public void setWert(String value) {
        notifyPropertyChanged("Wert", value, Wert);
        this.Wert = value;
    }
    public String getSettingid() {
        return Settingid;
    }
    public void setSettingid(String value) {
        notifyPropertyChanged("Settingid", value, Settingid);
        this.Settingid = value;
    }
}
