/*
 * Maps one row of the bewertungen table, linking a Fidschueler key, an Ausbildungsinhalt and a
 * Bewertungsstufe with a Zeitpunkt. Two of the links are kept both as a text key and as an object
 * loaded via ORRelation. Their object setters rewrite the matching key so the two stay consistent,
 * while Fidschueler has only the key. Every setter calls notifyPropertyChanged with the new value
 * and the still-unchanged old value before assigning.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;

import java.util.Date;

@ORObject(primaryKeyColumn = "_id", tableName = "bewertungen")
public class Bewertung extends DataObject implements ISyncableObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    /**
     * Last_change and Zeitpunkt are separate DateTime columns; setting one does not touch the
     * other.
     */
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;
    /**
     * Only the raw key is kept here; no relation object is loaded for it.
     */
    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;
    @ORColumn(columnName = "fidbewertungsstufe", dataBaseType = DatabaseType.DB_Text)
    private String Fidbewertungsstufe;
    @ORColumn(columnName = "fidausbildungsinhalt", dataBaseType = DatabaseType.DB_Text)
    private String Fidausbildungsinhalt;
    /**
     * Loaded from ausbildungsinhalte by matching its guid column against the Fidausbildungsinhalt
     * field, which is named here by its Java identifier.
     */
    @ORRelation(dataObjectClass = Ausbildungsinhalt.class, primaryKeyTableName = "ausbildungsinhalte", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidausbildungsinhalt")
    private Ausbildungsinhalt Ausbildungsinhalt;
    @ORColumn(columnName = "zeitpunkt", dataBaseType = DatabaseType.DB_DateTime)
    private java.util.Date Zeitpunkt;
    @ORRelation(dataObjectClass = Bewertungsstufe.class, primaryKeyTableName = "bewertungsstufen", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidbewertungsstufe")
    private Bewertungsstufe Bewertungsstufe;

    public int getId() {
        return this.Id;
    }
    /**
     * As in every setter here, the notification runs before the assignment, so this.Id still holds
     * the old value when passed as the third argument.
     */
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
    public Date getLast_change() {
        return this.Last_change;
    }
    public void setLast_change(Date Last_change) {
        this.notifyPropertyChanged("Last_change", Last_change, this.Last_change);
        this.Last_change = Last_change;
    }
    public String getFidschueler() {
        return this.Fidschueler;
    }
    public void setFidschueler(String Fidschueler) {
        this.notifyPropertyChanged("Fidschueler", Fidschueler, this.Fidschueler);
        this.Fidschueler = Fidschueler;
    }
    public String getFidbewertungsstufe() {
        return this.Fidbewertungsstufe;
    }
    /**
     * Setting the key directly leaves the Bewertungsstufe object untouched, so the two can
     * disagree until setBewertungsstufe is called.
     */
    public void setFidbewertungsstufe(String Fidbewertungsstufe) {
        this.notifyPropertyChanged("Fidbewertungsstufe", Fidbewertungsstufe, this.Fidbewertungsstufe);
        this.Fidbewertungsstufe = Fidbewertungsstufe;
    }
    public String getFidausbildungsinhalt() {
        return this.Fidausbildungsinhalt;
    }
    public void setFidausbildungsinhalt(String Fidausbildungsinhalt) {
        this.notifyPropertyChanged("Fidausbildungsinhalt", Fidausbildungsinhalt, this.Fidausbildungsinhalt);
        this.Fidausbildungsinhalt = Fidausbildungsinhalt;
    }

    public Ausbildungsinhalt getAusbildungsinhalt() {
        return Ausbildungsinhalt;
    }

    /**
     * A null argument clears Fidausbildungsinhalt; otherwise the key becomes the object's guid,
     * which sends a second notification for the key field.
     */
    public void setAusbildungsinhalt(Ausbildungsinhalt ausbildungsinhalt) {
        this.notifyPropertyChanged("Ausbildungsinhalt", ausbildungsinhalt, this.Ausbildungsinhalt);
        this.Ausbildungsinhalt = ausbildungsinhalt;
        this.setFidausbildungsinhalt(ausbildungsinhalt !=null ? ausbildungsinhalt.getGuid() : null);
    }

    public Date getZeitpunkt() {
        return this.Zeitpunkt;
    }
    public void setZeitpunkt(Date Zeitpunkt) {
        this.notifyPropertyChanged("Zeitpunkt", Zeitpunkt, this.Zeitpunkt);
        this.Zeitpunkt = Zeitpunkt;
    }
    public Bewertungsstufe getBewertungsstufe() {
        return this.Bewertungsstufe;
    }

    /**
     * Same pattern as setAusbildungsinhalt: passing null clears Fidbewertungsstufe, and passing an
     * object copies its guid.
     */
    public void setBewertungsstufe(Bewertungsstufe Bewertungsstufe) {
        this.notifyPropertyChanged("Bewertungsstufe", Bewertungsstufe, this.Bewertungsstufe);
        this.Bewertungsstufe = Bewertungsstufe;
        this.setFidbewertungsstufe(Bewertungsstufe != null ? Bewertungsstufe.getGuid() : null);
    }
}
