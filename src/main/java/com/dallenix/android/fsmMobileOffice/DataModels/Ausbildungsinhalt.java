/*
 * Holds one row of the ausbildungsinhalte table as a DataObject subclass. @ORObject names the
 * table and its "_id" primary key column, and each private field's @ORColumn gives its column name
 * and database type. Every setter passes notifyPropertyChanged the property name, the new value
 * and the still-unchanged old value, and only then overwrites the field.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(tableName = "ausbildungsinhalte", primaryKeyColumn = "_id")
public class Ausbildungsinhalt extends DataObject {

    /**
     * Id and Guid override accessors declared by DataObject; until set, Id is 0 and Guid is null
     * by Java's field defaults.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "_id")
    private int Id;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // The call must come before the assignment, because afterwards this.Id would already equal
        // id and the old value would be gone; if the call throws, the field keeps its old value.
        notifyPropertyChanged("Id", id, this.Id);
        this.Id = id;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "guid")
    private String Guid;

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, this.Guid);
        Guid = guid;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "bezeichnung")
    private String Bezeichnung;

    public String getBezeichnung() {
        return Bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
        notifyPropertyChanged("Bezeichnung", bezeichnung, this.Bezeichnung);
        Bezeichnung = bezeichnung;
    }

    /**
     * Stored as text in column fidausbildungsklasse; nothing in this class checks it against any
     * other row.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "fidausbildungsklasse")
    private String Fidausbildungsklasse;

    public String getFidausbildungsklasse() {
        return Fidausbildungsklasse;
    }

    public void setFidausbildungsklasse(String fidausbildungsklasse) {
        notifyPropertyChanged("Fidausbildungsklasse", fidausbildungsklasse, this.Fidausbildungsklasse);
        Fidausbildungsklasse = fidausbildungsklasse;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "ausbildungsstufe")
    private int Ausbildungsstufe;

    public int getAusbildungsstufe() {
        return Ausbildungsstufe;
    }

    public void setAusbildungsstufe(int ausbildungsstufe) {
        notifyPropertyChanged("Ausbildungsstufe", ausbildungsstufe, this.Ausbildungsstufe);
        Ausbildungsstufe = ausbildungsstufe;
    }

    /**
     * The field shares the class's simple name; in expression position a bare Ausbildungsinhalt
     * resolves to this int field, as in the getter below.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "ausbildungsinhalt")
    private int Ausbildungsinhalt;

    public int getAusbildungsinhalt() {
        return Ausbildungsinhalt;
    }

    public void setAusbildungsinhalt(int ausbildungsinhalt) {
        notifyPropertyChanged("Ausbildungsinhalt", ausbildungsinhalt, this.Ausbildungsinhalt);
        Ausbildungsinhalt = ausbildungsinhalt;
    }

    /**
     * Mapped as DB_Bool onto a primitive boolean, so it reads false until set and cannot hold
     * null.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Bool, columnName = "ueberschrift")
    private boolean Ueberschrift;

    public boolean getUeberschrift() {
        return Ueberschrift;
    }

    public void setUeberschrift(boolean ueberschrift) {
        notifyPropertyChanged("Ueberschrift", ueberschrift, this.Ueberschrift);
        Ueberschrift = ueberschrift;
    }

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "nachweistext")
    private String Nachweistext;

    public String getNachweistext() {
        return Nachweistext;
    }

    public void setNachweistext(String nachweistext) {
        notifyPropertyChanged("Nachweistext", nachweistext, this.Nachweistext);
        Nachweistext = nachweistext;
    }
}
