/*
 * Holds one row of the flmaxdata table as a mapped object that only stores values. Each private
 * field carries an @ORColumn annotation pairing it with a column name and a DatabaseType, and
 * @ORObject names the table and makes _id the primary key. Every setter first hands the property
 * name, the incoming value and the value still in the field to the inherited
 * notifyPropertyChanged, and only then assigns. No method reads or checks one field against
 * another, so totals and worked counts can disagree if callers set them that way.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * primaryKeyColumn points at _id, which the field below maps to Id, so getId and setId read and
 * write the key column.
 */
@ORObject(tableName = "flmaxdata", primaryKeyColumn = "_id")
public class FlMaxData extends DataObject {
    /**
     * Primitive int, so a fresh instance reports 0 until setId is called; there is no null to mark
     * a row that has no key yet.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    /**
     * Text column that starts as null; getGuid and setGuid override the DataObject versions, so
     * calls made through the base type reach this field.
     */
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    /**
     * DB_DateTime column held as a mutable java.util.Date; the getter returns the stored reference
     * itself, so changing the returned Date alters this object without any notifyPropertyChanged
     * call.
     */
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private java.util.Date Last_change;
    /**
     * Stored as DB_Text rather than as an integer, so its value is kept as a String and is null
     * until set.
     */
    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;
    /**
     * Integer column kept apart from _id; nothing in this class ties its value to Id.
     */
    @ORColumn(columnName = "flmaxid", dataBaseType = DatabaseType.DB_Integer)
    private int Flmaxid;
    /**
     * The only DB_Bool column, defaulting to false; its accessor is named getGefuehrter_lernweg
     * rather than following the is-prefix form.
     */
    @ORColumn(columnName = "gefuehrter_lernweg", dataBaseType = DatabaseType.DB_Bool)
    private boolean Gefuehrter_lernweg;
    /**
     * This and the next two int columns share the gefuehrter_lernweg prefix but are not checked
     * against the flag above, so they can hold non-zero values while it is false.
     */
    @ORColumn(columnName = "gefuehrter_lernweg_bogen", dataBaseType = DatabaseType.DB_Integer)
    private int Gefuehrter_lernweg_bogen;
    @ORColumn(columnName = "gefuehrter_lernweg_niveau", dataBaseType = DatabaseType.DB_Integer)
    private int Gefuehrter_lernweg_niveau;
    @ORColumn(columnName = "gefuehrter_lernweg_schritt", dataBaseType = DatabaseType.DB_Integer)
    private int Gefuehrter_lernweg_schritt;
    /**
     * Single text column, null until set.
     */
    @ORColumn(columnName = "top_thema", dataBaseType = DatabaseType.DB_Text)
    private String Top_thema;
    /**
     * Each _gesamt and _bearbeitet pair is two independent columns; with gesamt 10 and bearbeitet
     * 4, a caller works out 4 of 10 itself, because no ratio or upper bound is kept or enforced
     * here.
     */
    @ORColumn(columnName = "themenboegen_gesamt", dataBaseType = DatabaseType.DB_Integer)
    private int Themenboegen_gesamt;
    @ORColumn(columnName = "themenboegen_bearbeitet", dataBaseType = DatabaseType.DB_Integer)
    private int Themenboegen_bearbeitet;
    @ORColumn(columnName = "themenboegen_fragen_gesamt", dataBaseType = DatabaseType.DB_Integer)
    private int Themenboegen_fragen_gesamt;
    @ORColumn(columnName = "themenboegen_fragen_bearbeitet", dataBaseType = DatabaseType.DB_Integer)
    private int Themenboegen_fragen_bearbeitet;
    @ORColumn(columnName = "uebungsboegen_gesamt", dataBaseType = DatabaseType.DB_Integer)
    private int Uebungsboegen_gesamt;
    @ORColumn(columnName = "uebungsboegen_bearbeitet", dataBaseType = DatabaseType.DB_Integer)
    private int Uebungsboegen_bearbeitet;
    @ORColumn(columnName = "uebungsboegen_fragen_gesamt", dataBaseType = DatabaseType.DB_Integer)
    private int Uebungsboegen_fragen_gesamt;
    @ORColumn(columnName = "uebungsboegen_fragen_bearbeitet", dataBaseType = DatabaseType.DB_Integer)
    private int Uebungsboegen_fragen_bearbeitet;
    @ORColumn(columnName = "pruefboegen_bearbeitet", dataBaseType = DatabaseType.DB_Integer)
    private int Pruefboegen_bearbeitet;
    @ORColumn(columnName = "pruefboegen_bestanden", dataBaseType = DatabaseType.DB_Integer)
    private int Pruefboegen_bestanden;
    /**
     * The field, both accessors and the property name passed to notifyPropertyChanged all use the
     * vorperuefungen spelling, while the bestanden column below uses vorpruefungen; a rename has
     * to change every one of them together.
     */
    @ORColumn(columnName = "vorperuefungen_bearbeitet", dataBaseType = DatabaseType.DB_Integer)
    private int Vorperuefungen_bearbeitet;
    @ORColumn(columnName = "vorpruefungen_bestanden", dataBaseType = DatabaseType.DB_Integer)
    private int Vorpruefungen_bestanden;
    /**
     * Two more plain int counters; like every int here they cannot be null and read 0 when never
     * set.
     */
    @ORColumn(columnName = "uebungsfortschritt_fragen", dataBaseType = DatabaseType.DB_Integer)
    private int Uebungsfortschritt_fragen;
    @ORColumn(columnName = "uebungsfortschritt_stunden", dataBaseType = DatabaseType.DB_Integer)
    private int Uebungsfortschritt_stunden;
    /**
     * Datum holds a DB_DateTime value while Zeit below is DB_Text, so date and time live in
     * separate columns of different types and nothing here combines them.
     */
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private java.util.Date Datum;
    @ORColumn(columnName = "zeit", dataBaseType = DatabaseType.DB_Text)
    private String Zeit;
    /**
     * The three Fragen_ columns are stored separately with no total kept, so a sum such as 7
     * richtig + 2 falsch + 1 nicht_beantwortet = 10 has to be added up by the caller.
     */
    @ORColumn(columnName = "fragen_falsch", dataBaseType = DatabaseType.DB_Integer)
    private int Fragen_falsch;
    @ORColumn(columnName = "fragen_nicht_beantwortet", dataBaseType = DatabaseType.DB_Integer)
    private int Fragen_nicht_beantwortet;
    @ORColumn(columnName = "fragen_richtig", dataBaseType = DatabaseType.DB_Integer)
    private int Fragen_richtig;

    /**
     * Overrides the DataObject accessor, so code working on the base type gets the _id value from
     * this field.
     */
    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int Id) {
        // notifyPropertyChanged runs before the assignment because it needs the old value from
        // this.Id; after the assignment both arguments would be the same. The call is made even
        // when the new value equals the old one, since no comparison happens here.
        notifyPropertyChanged("Id", Id, this.Id);
        this.Id = Id;
    }

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String Guid) {
        notifyPropertyChanged("Guid", Guid, this.Guid);
        this.Guid = Guid;
    }

    public Date getLast_change() {
        return Last_change;
    }

    public void setLast_change(java.util.Date Last_change) {
        // Passes the Date references themselves rather than copies, so the notification carries
        // the very object the field will hold.
        notifyPropertyChanged("Last_change", Last_change, this.Last_change);
        this.Last_change = Last_change;
    }

    public String getFidschueler() {
        return Fidschueler;
    }

    public void setFidschueler(String Fidschueler) {
        notifyPropertyChanged("Fidschueler", Fidschueler, this.Fidschueler);
        this.Fidschueler = Fidschueler;
    }

    public int getFlmaxid() {
        return Flmaxid;
    }

    public void setFlmaxid(int Flmaxid) {
        notifyPropertyChanged("Flmaxid", Flmaxid, this.Flmaxid);
        this.Flmaxid = Flmaxid;
    }

    public boolean getGefuehrter_lernweg() {
        return Gefuehrter_lernweg;
    }

    public void setGefuehrter_lernweg(boolean Gefuehrter_lernweg) {
        notifyPropertyChanged("Gefuehrter_lernweg", Gefuehrter_lernweg, this.Gefuehrter_lernweg);
        this.Gefuehrter_lernweg = Gefuehrter_lernweg;
    }

    public int getGefuehrter_lernweg_bogen() {
        return Gefuehrter_lernweg_bogen;
    }

    public void setGefuehrter_lernweg_bogen(int Gefuehrter_lernweg_bogen) {
        notifyPropertyChanged("Gefuehrter_lernweg_bogen", Gefuehrter_lernweg_bogen, this.Gefuehrter_lernweg_bogen);
        this.Gefuehrter_lernweg_bogen = Gefuehrter_lernweg_bogen;
    }

    public int getGefuehrter_lernweg_niveau() {
        return Gefuehrter_lernweg_niveau;
    }

    public void setGefuehrter_lernweg_niveau(int Gefuehrter_lernweg_niveau) {
        notifyPropertyChanged("Gefuehrter_lernweg_niveau", Gefuehrter_lernweg_niveau, this.Gefuehrter_lernweg_niveau);
        this.Gefuehrter_lernweg_niveau = Gefuehrter_lernweg_niveau;
    }

    public int getGefuehrter_lernweg_schritt() {
        return Gefuehrter_lernweg_schritt;
    }

    public void setGefuehrter_lernweg_schritt(int Gefuehrter_lernweg_schritt) {
        notifyPropertyChanged("Gefuehrter_lernweg_schritt", Gefuehrter_lernweg_schritt, this.Gefuehrter_lernweg_schritt);
        this.Gefuehrter_lernweg_schritt = Gefuehrter_lernweg_schritt;
    }

    public String getTop_thema() {
        return Top_thema;
    }

    public void setTop_thema(String Top_thema) {
        // Null is accepted and passed through to notifyPropertyChanged like any other value before
        // it is stored.
        notifyPropertyChanged("Top_thema", Top_thema, this.Top_thema);
        this.Top_thema = Top_thema;
    }

    public int getThemenboegen_gesamt() {
        return Themenboegen_gesamt;
    }

    public void setThemenboegen_gesamt(int Themenboegen_gesamt) {
        notifyPropertyChanged("Themenboegen_gesamt", Themenboegen_gesamt, this.Themenboegen_gesamt);
        this.Themenboegen_gesamt = Themenboegen_gesamt;
    }

    public int getThemenboegen_bearbeitet() {
        return Themenboegen_bearbeitet;
    }

    public void setThemenboegen_bearbeitet(int Themenboegen_bearbeitet) {
        // Negative values and values above Themenboegen_gesamt are stored as given, since the
        // setter has no range check.
        notifyPropertyChanged("Themenboegen_bearbeitet", Themenboegen_bearbeitet, this.Themenboegen_bearbeitet);
        this.Themenboegen_bearbeitet = Themenboegen_bearbeitet;
    }

    public int getThemenboegen_fragen_gesamt() {
        return Themenboegen_fragen_gesamt;
    }

    public void setThemenboegen_fragen_gesamt(int Themenboegen_fragen_gesamt) {
        notifyPropertyChanged("Themenboegen_fragen_gesamt", Themenboegen_fragen_gesamt, this.Themenboegen_fragen_gesamt);
        this.Themenboegen_fragen_gesamt = Themenboegen_fragen_gesamt;
    }

    public int getThemenboegen_fragen_bearbeitet() {
        return Themenboegen_fragen_bearbeitet;
    }

    public void setThemenboegen_fragen_bearbeitet(int Themenboegen_fragen_bearbeitet) {
        notifyPropertyChanged("Themenboegen_fragen_bearbeitet", Themenboegen_fragen_bearbeitet, this.Themenboegen_fragen_bearbeitet);
        this.Themenboegen_fragen_bearbeitet = Themenboegen_fragen_bearbeitet;
    }

    public int getUebungsboegen_gesamt() {
        return Uebungsboegen_gesamt;
    }

    public void setUebungsboegen_gesamt(int Uebungsboegen_gesamt) {
        notifyPropertyChanged("Uebungsboegen_gesamt", Uebungsboegen_gesamt, this.Uebungsboegen_gesamt);
        this.Uebungsboegen_gesamt = Uebungsboegen_gesamt;
    }

    public int getUebungsboegen_bearbeitet() {
        return Uebungsboegen_bearbeitet;
    }

    public void setUebungsboegen_bearbeitet(int Uebungsboegen_bearbeitet) {
        notifyPropertyChanged("Uebungsboegen_bearbeitet", Uebungsboegen_bearbeitet, this.Uebungsboegen_bearbeitet);
        this.Uebungsboegen_bearbeitet = Uebungsboegen_bearbeitet;
    }

    public int getUebungsboegen_fragen_gesamt() {
        return Uebungsboegen_fragen_gesamt;
    }

    public void setUebungsboegen_fragen_gesamt(int Uebungsboegen_fragen_gesamt) {
        notifyPropertyChanged("Uebungsboegen_fragen_gesamt", Uebungsboegen_fragen_gesamt, this.Uebungsboegen_fragen_gesamt);
        this.Uebungsboegen_fragen_gesamt = Uebungsboegen_fragen_gesamt;
    }

    public int getUebungsboegen_fragen_bearbeitet() {
        return Uebungsboegen_fragen_bearbeitet;
    }

    public void setUebungsboegen_fragen_bearbeitet(int Uebungsboegen_fragen_bearbeitet) {
        notifyPropertyChanged("Uebungsboegen_fragen_bearbeitet", Uebungsboegen_fragen_bearbeitet, this.Uebungsboegen_fragen_bearbeitet);
        this.Uebungsboegen_fragen_bearbeitet = Uebungsboegen_fragen_bearbeitet;
    }

    public int getPruefboegen_bearbeitet() {
        return Pruefboegen_bearbeitet;
    }

    public void setPruefboegen_bearbeitet(int Pruefboegen_bearbeitet) {
        notifyPropertyChanged("Pruefboegen_bearbeitet", Pruefboegen_bearbeitet, this.Pruefboegen_bearbeitet);
        this.Pruefboegen_bearbeitet = Pruefboegen_bearbeitet;
    }

    public int getPruefboegen_bestanden() {
        return Pruefboegen_bestanden;
    }

    public void setPruefboegen_bestanden(int Pruefboegen_bestanden) {
        notifyPropertyChanged("Pruefboegen_bestanden", Pruefboegen_bestanden, this.Pruefboegen_bestanden);
        this.Pruefboegen_bestanden = Pruefboegen_bestanden;
    }

    public int getVorperuefungen_bearbeitet() {
        return Vorperuefungen_bearbeitet;
    }

    public void setVorperuefungen_bearbeitet(int Vorperuefungen_bearbeitet) {
        // The property name string repeats the field's own vorperuefungen spelling, so the name
        // reported to notifyPropertyChanged stays identical to the field name.
        notifyPropertyChanged("Vorperuefungen_bearbeitet", Vorperuefungen_bearbeitet, this.Vorperuefungen_bearbeitet);
        this.Vorperuefungen_bearbeitet = Vorperuefungen_bearbeitet;
    }

    public int getVorpruefungen_bestanden() {
        return Vorpruefungen_bestanden;
    }

    public void setVorpruefungen_bestanden(int Vorpruefungen_bestanden) {
        notifyPropertyChanged("Vorpruefungen_bestanden", Vorpruefungen_bestanden, this.Vorpruefungen_bestanden);
        this.Vorpruefungen_bestanden = Vorpruefungen_bestanden;
    }

    public int getUebungsfortschritt_fragen() {
        return Uebungsfortschritt_fragen;
    }

    public void setUebungsfortschritt_fragen(int Uebungsfortschritt_fragen) {
        notifyPropertyChanged("Uebungsfortschritt_fragen", Uebungsfortschritt_fragen, this.Uebungsfortschritt_fragen);
        this.Uebungsfortschritt_fragen = Uebungsfortschritt_fragen;
    }

    public int getUebungsfortschritt_stunden() {
        return Uebungsfortschritt_stunden;
    }

    public void setUebungsfortschritt_stunden(int Uebungsfortschritt_stunden) {
        notifyPropertyChanged("Uebungsfortschritt_stunden", Uebungsfortschritt_stunden, this.Uebungsfortschritt_stunden);
        this.Uebungsfortschritt_stunden = Uebungsfortschritt_stunden;
    }

    public Date getDatum() {
        return Datum;
    }

    public void setDatum(java.util.Date Datum) {
        // Same order as the other setters: the old Datum is read for the notification before it is
        // replaced, and null is accepted.
        notifyPropertyChanged("Datum", Datum, this.Datum);
        this.Datum = Datum;
    }

    public String getZeit() {
        return Zeit;
    }

    public void setZeit(String Zeit) {
        // Zeit is free text, so no time format is checked before it is stored.
        notifyPropertyChanged("Zeit", Zeit, this.Zeit);
        this.Zeit = Zeit;
    }

    public int getFragen_falsch() {
        return Fragen_falsch;
    }

    public void setFragen_falsch(int Fragen_falsch) {
        notifyPropertyChanged("Fragen_falsch", Fragen_falsch, this.Fragen_falsch);
        this.Fragen_falsch = Fragen_falsch;
    }

    public int getFragen_nicht_beantwortet() {
        return Fragen_nicht_beantwortet;
    }

    public void setFragen_nicht_beantwortet(int Fragen_nicht_beantwortet) {
        notifyPropertyChanged("Fragen_nicht_beantwortet", Fragen_nicht_beantwortet, this.Fragen_nicht_beantwortet);
        this.Fragen_nicht_beantwortet = Fragen_nicht_beantwortet;
    }

    public int getFragen_richtig() {
        return Fragen_richtig;
    }

    public void setFragen_richtig(int Fragen_richtig) {
        // The name string is written by hand in each setter, so adding or renaming a column means
        // updating the annotation, the field, both accessors and this literal together.
        notifyPropertyChanged("Fragen_richtig", Fragen_richtig, this.Fragen_richtig);
        this.Fragen_richtig = Fragen_richtig;
    }
}
