/*
 * Maps one meeting-point row of table treffpunkte: an integer _id key, a text guid and a name,
 * with a change notice raised in each setter.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(tableName = "treffpunkte", primaryKeyColumn = "_id")
public class Treffpunkt extends DataObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    /**
     * Text key other records can use to refer to this meeting point, separate from the database
     * _id.
     */
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "name", dataBaseType = DatabaseType.DB_Text)
    private String Name;

    public int getId() {
        return Id;
    }

    /**
     * The notice carries the new value then the old, so it runs before Id is overwritten.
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        notifyPropertyChanged("Name", name, this.Name);
        Name = name;
    }
}
