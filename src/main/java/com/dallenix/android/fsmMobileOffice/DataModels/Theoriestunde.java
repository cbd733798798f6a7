/*
 * Maps one theory-lesson row of table theoriestunden and links it to a Fahrlehrerleistung child,
 * which in turn holds the Leistung with the student. The constructor creates that child and marks
 * its Leistung with the theory-lesson type code. getSchueler, getLeistung and toMobiDataString all
 * reach through the child. isDirty also reports a change when only the child has changed. The
 * export line is the child's own export followed by this record's chapter and class.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;

import java.util.Date;
import java.util.Locale;

@ORObject(tableName = "theoriestunden", primaryKeyColumn = "_id")
public class Theoriestunde extends DataObject implements IMobiDataObject, ILeistung, ISyncableObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "klasse", dataBaseType = DatabaseType.DB_Text)
    private String Klasse;
    /**
     * Guid of the instructor service row; setFahrlehrerleistung keeps it equal to the linked
     * object's guid.
     */
    @ORColumn(columnName = "fidfahrlehrerleistung", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrerleistung;
    @ORColumn(columnName = "theoriekapitel", dataBaseType = DatabaseType.DB_Text)
    private String Theoriekapitel;
    /**
     * Timestamp column mapped as DB_DateTime; nothing in this class sets it apart from its setter.
     */
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;

    @ORRelation(foreignKeyFieldName = "Fidfahrlehrerleistung", primaryKeyTableName = "fahrlehrerleistungen", primaryKeyColumnName = "guid", dataObjectClass = Fahrlehrerleistung.class)
    private Fahrlehrerleistung Fahrlehrerleistung;

    /**
     * The child is created from the guid held at construction, and setFahrlehrerleistung copies
     * the child's guid into Fidfahrlehrerleistung.
     */
    public Theoriestunde() {
        setFahrlehrerleistung(new Fahrlehrerleistung(getGuid()));
        // Marks the new Leistung as a theory lesson using the type code from
        // Leistung.getLeistungstypekennzeichen.
        getLeistung().setLeistungstypkennzeichen(Leistung.getLeistungstypekennzeichen(Leistungstyp.Theoriestunde));
    }

    public int getId() {
        return Id;
    }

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

    @Override
    public void setChild(IDataObject child) {
        setFahrlehrerleistung((Fahrlehrerleistung) child);
    }

    @Override
    public IDataObject getChild() {
        return this.Fahrlehrerleistung;
    }

    public String getFidfahrlehrerleistung() {
        return Fidfahrlehrerleistung;
    }

    public void setFidfahrlehrerleistung(String fidfahrlehrerleistung) {
        notifyPropertyChanged("Fidfahrlehrerleistung", fidfahrlehrerleistung, this.Fidfahrlehrerleistung);
        Fidfahrlehrerleistung = fidfahrlehrerleistung;
    }

    public String getKlasse() {
        return Klasse;
    }

    public void setKlasse(String klasse) {
        notifyPropertyChanged("Klasse", klasse, this.Klasse);
        Klasse = klasse;
    }

    public Date getLast_change() {
        return Last_change;
    }

    public void setLast_change(Date last_change) {
        notifyPropertyChanged("Last_change", last_change, this.Last_change);
        Last_change = last_change;
    }

    public String getTheoriekapitel() {
        return Theoriekapitel;
    }

    public void setTheoriekapitel(String theoriekapitel) {
        notifyPropertyChanged("Theoriekapitel", theoriekapitel, this.Theoriekapitel);
        this.Theoriekapitel = theoriekapitel;
    }

    public Fahrlehrerleistung getFahrlehrerleistung() {
        return Fahrlehrerleistung;
    }

    public void setFahrlehrerleistung(Fahrlehrerleistung fahrlehrerleistung) {
        notifyPropertyChanged("Fahrlehrerleistung", fahrlehrerleistung, this.Fahrlehrerleistung);
        this.Fahrlehrerleistung = fahrlehrerleistung;
        setFidfahrlehrerleistung(fahrlehrerleistung != null ? fahrlehrerleistung.getGuid() : null);
    }

    /**
     * Follows the chain child, then Leistung, then student, so it needs a non-null
     * Fahrlehrerleistung.
     */
    public Schueler getSchueler() {
        return getFahrlehrerleistung().getLeistung().getSchueler();
    }

    /**
     * Merges the base flag with the child's flag, so an edit made only on the Fahrlehrerleistung
     * still marks this record as changed.
     */
    @Override
    public boolean isDirty() {
        boolean result = super.isDirty();
        // With no child, this term adds nothing and the result is the base flag alone.
        result |= (getFahrlehrerleistung() != null ? getFahrlehrerleistung().isDirty() : false);
        return result;
    }

    /**
     * Always true: a theory lesson needs a student.
     */
    @Override
    public boolean schuelerNeccessary() {
        return true;
    }

    @Override
    public Leistung getLeistung() {
        return getFahrlehrerleistung().getLeistung();
    }

    @Override
    public String toMobiDataString(Context context) throws Exception {
        // Appends chapter, class and a literal False to the child's export line, which this code
        // appends to directly. A null chapter gives an empty field. The class goes through
        // Global.rightPad with width 2, and a null class gives one space. For example, chapter 3
        // with no class yields the child's line followed by 3| |False|.
        return String.format(Locale.GERMAN, "%s%s|%s|False|",
                getFahrlehrerleistung().toMobiDataString(context),
                getTheoriekapitel() != null ? getTheoriekapitel() : "", //get chapter name?
                getKlasse() != null ? Global.rightPad(getKlasse(),
                        2) : " ");
    }
}
