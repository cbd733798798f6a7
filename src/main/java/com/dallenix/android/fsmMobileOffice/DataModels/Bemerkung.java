/*
 * Maps one row of the bemerkungen table to an object whose content lives in a paired Leistung,
 * reached through the Fidleistung foreign key. The constructor creates that Leistung and marks its
 * type as Bemerkung. getChild, isDirty and toMobiDataString all pass through to that Leistung, so
 * it must stay set for those calls to work. Each setter reports the change through
 * notifyPropertyChanged before storing the value.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;

import java.util.Date;

@ORObject(primaryKeyColumn = "_id", tableName = "bemerkungen")
public class Bemerkung extends DataObject implements IMobiDataObject, ILeistung, ISyncableObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "fidleistung", dataBaseType = DatabaseType.DB_Text)
    private String Fidleistung;
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private java.util.Date Last_change;
    /**
     * foreignKeyFieldName names the Fidleistung field by its Java name, so renaming that field
     * means changing this string too.
     */
    @ORRelation(dataObjectClass = Leistung.class, primaryKeyTableName = "leistungen", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidleistung")
    private Leistung Leistung;

    /**
     * This runs before any Guid is assigned, so the Leistung is created from the field's initial
     * null; setLeistung then copies that Leistung's guid into Fidleistung.
     */
    public Bemerkung() {
        this.setLeistung(new Leistung(this.getGuid()));
        this.getLeistung().setLeistungstypkennzeichen(Leistung.getLeistungstypekennzeichen(Leistungstyp.Bemerkung));
    }

    public IDataObject getChild() {
        return this.Leistung;
    }

    public void setChild(IDataObject child) {
        setLeistung((Leistung) child);
    }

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
    public String getFidleistung() {
        return this.Fidleistung;
    }
    public void setFidleistung(String Fidleistung) {
        this.notifyPropertyChanged("Fidleistung", Fidleistung, this.Fidleistung);
        this.Fidleistung = Fidleistung;
    }
    public Date getLast_change() {
        return this.Last_change;
    }
    public void setLast_change(Date Last_change) {
        this.notifyPropertyChanged("Last_change", Last_change, this.Last_change);
        this.Last_change = Last_change;
    }
    public Leistung getLeistung() {
        return this.Leistung;
    }

    /**
     * Keeps the Fidleistung key in step with the relation: a null Leistung clears the key, and the
     * key change fires a second notification after the one for Leistung.
     */
    public void setLeistung(Leistung Leistung) {
        this.notifyPropertyChanged("Leistung", Leistung, this.Leistung);
        this.Leistung = Leistung;
        this.setFidleistung(Leistung != null ? Leistung.getGuid() : null);
    }

    /**
     * Only the Leistung's state counts here, not this object's own columns; with no Leistung the
     * result is false.
     */
    @Override
    public boolean isDirty() {
        return Leistung != null ? Leistung.isDirty() : false;
    }

    @Override
    public boolean schuelerNeccessary() {
        return true;
    }

    /**
     * Leistung must be non-null, otherwise this call throws NullPointerException.
     */
    @Override
    public String toMobiDataString(Context context) throws Exception {
        return Leistung.toMobiDataString(context);
    }
}
