/*
 * Maps one row of fahrlehrerleistungen: a Von and Bis pair stored as text, tied to a Leistung
 * through Fidleistung. Both constructors create the Leistung at once. isDirty combines this
 * object's own state with the Leistung's, and getTimeSpan parses Von and Bis into a TimeSpan.
 * toMobiDataString appends both values to the Leistung's own output.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.Time;
import com.dallenix.android.fsmMobileOffice.TimeSpan;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;

import java.util.Locale;

@ORObject(primaryKeyColumn = "_id", tableName = "fahrlehrerleistungen")
public class Fahrlehrerleistung extends DataObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    /**
     * Text column; getTimeSpan parses it with Time on each call, so a value Time cannot read
     * surfaces there as null.
     */
    @ORColumn(columnName = "von", dataBaseType = DatabaseType.DB_Text)
    private String Von;
    @ORColumn(columnName = "bis", dataBaseType = DatabaseType.DB_Text)
    private String Bis;
    @ORColumn(columnName = "fidleistung", dataBaseType = DatabaseType.DB_Text)
    private String Fidleistung;
    @ORRelation(dataObjectClass = Leistung.class, primaryKeyTableName = "leistungen", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidleistung")
    private Leistung Leistung;

    /**
     * Guid is still null here, so the Leistung is built from null.
     */
    public Fahrlehrerleistung() {
        this.setLeistung(new Leistung(this.getGuid()));
    }

    /**
     * Sets Guid first, then hands the same guid to the new Leistung, so both start with the same
     * value.
     */
    public Fahrlehrerleistung(String guid) {
        this.setGuid(guid);
        this.setLeistung(new Leistung(guid));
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
    public String getVon() {
        return this.Von;
    }
    public void setVon(String Von) {
        this.notifyPropertyChanged("Von", Von, this.Von);
        this.Von = Von;
    }
    public String getBis() {
        return this.Bis;
    }
    public void setBis(String Bis) {
        this.notifyPropertyChanged("Bis", Bis, this.Bis);
        this.Bis = Bis;
    }
    public String getFidleistung() {
        return this.Fidleistung;
    }
    public void setFidleistung(String Fidleistung) {
        this.notifyPropertyChanged("Fidleistung", Fidleistung, this.Fidleistung);
        this.Fidleistung = Fidleistung;
    }
    public Leistung getLeistung() {
        return this.Leistung;
    }

    public void setLeistung(Leistung Leistung) {
        this.notifyPropertyChanged("Leistung", Leistung, this.Leistung);
        this.Leistung = Leistung;
        this.setFidleistung(Leistung != null ? Leistung.getGuid() : null);
    }

    /**
     * Combines super.isDirty with the Leistung's state using |=, so a change on either side marks
     * this object dirty; a missing Leistung counts as clean.
     */
    public boolean isDirty() {
        boolean isDirty =  super.isDirty();
        isDirty |= this.getLeistung() != null ? this.getLeistung().isDirty() : false;
        return isDirty;
    }

    /**
     * Any exception from parsing Von or Bis, or from building the TimeSpan, is swallowed, so the
     * caller gets null instead of an error.
     */
    public TimeSpan getTimeSpan() {
        TimeSpan ts = null;
        try {
            Time dOStart = new Time(this.getVon());
            Time dOEnd = new Time(this.getBis());
            ts = new TimeSpan(dOStart, dOEnd);
        }
        catch (Exception e) {
        }
        return ts;
    }

    public IDataObject getChild() {
        return this.Leistung;
    }

    public void setChild(IDataObject child) {
        setLeistung((Leistung) child);
    }

    /**
     * Output is the Leistung's string followed by Von, "|", Bis, "|", with a null side written as
     * empty. For example, Von "v" and Bis null give the Leistung part plus "v||". Leistung must be
     * set, or the call throws NullPointerException.
     */
    public String toMobiDataString(Context context) throws Exception {
        return String.format(Locale.GERMAN, "%s%s|%s|",
                this.getLeistung().toMobiDataString(context),
                this.getVon() != null ?  this.getVon() : "",
                this.getBis() != null ? this.getBis() : ""
                );
    }
}
