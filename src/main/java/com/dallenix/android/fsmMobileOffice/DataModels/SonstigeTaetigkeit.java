/*
 * Persists one miscellaneous-activity record in the sonstigetaetigkeiten table through the ORM
 * annotations. Each record is linked by guid foreign keys to a Fahrlehrerleistung child and to an
 * optional Fahrzeug. Each setter reports the new and old values through notifyPropertyChanged
 * before assigning. The two relation setters also keep the matching Fid column in step with the
 * related object's guid. isDirty also counts changes in the child, and toMobiDataString appends
 * the vehicle label, kilometres and two flags to the child's own mobile-data string.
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

@SuppressWarnings("unused")
@ORObject(tableName = "sonstigetaetigkeiten",primaryKeyColumn = "_id")
public class SonstigeTaetigkeit extends DataObject implements IMobiDataObject, ILeistung, ISyncableObject {
    /**
     * Every instance starts with a new Fahrlehrerleistung built from whatever getGuid returns at
     * this point. Its Leistung is marked with the type code for SonstigeTaetigkeit, and
     * getLeistung and toMobiDataString both rely on this child being present.
     */
    public SonstigeTaetigkeit(){
        setFahrlehrerleistung(new Fahrlehrerleistung(getGuid()));
        getLeistung().setLeistungstypkennzeichen(Leistung.getLeistungstypekennzeichen(Leistungstyp.SonstigeTaetigkeit));
    }


    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid",dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @Override
    public int getId() {
        return Id;
    }
    @Override
    public void setId(int Id) {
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

    /**
     * Exposes the Fahrlehrerleistung relation as the generic IDataObject child.
     */
    @Override
    public IDataObject getChild() {
        return Fahrlehrerleistung;
    }

    /**
     * Routes through setFahrlehrerleistung so the foreign key follows the new child. A child that
     * is not a Fahrlehrerleistung fails the cast with ClassCastException.
     */
    @Override
    public void setChild(IDataObject child) {
        this.setFahrlehrerleistung((Fahrlehrerleistung) child);
    }

    /**
     * Guid of the linked Fahrlehrerleistung, normally written by setFahrlehrerleistung rather than
     * set directly.
     */
    @ORColumn(columnName = "fidfahrlehrerleistung",dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrerleistung;
    public String getFidfahrlehrerleistung() {
        return Fidfahrlehrerleistung;
    }
    public void setFidfahrlehrerleistung(String Fidfahrlehrerleistung) {
        notifyPropertyChanged("Fidfahrlehrerleistung", Fidfahrlehrerleistung, this.Fidfahrlehrerleistung);
        this.Fidfahrlehrerleistung = Fidfahrlehrerleistung;
    }

    @ORColumn(columnName = "bezahlt",dataBaseType = DatabaseType.DB_Bool)
    private boolean Bezahlt;
    public boolean getBezahlt() {
        return Bezahlt;
    }
    public void setBezahlt(boolean Bezahlt) {
        notifyPropertyChanged("Bezahlt", Bezahlt, this.Bezahlt);
        this.Bezahlt = Bezahlt;
    }

    @ORColumn(columnName = "praktischetaetigkeit",dataBaseType = DatabaseType.DB_Bool)
    private boolean Praktischetaetigkeit;
    public boolean getPraktischetaetigkeit() {
        return Praktischetaetigkeit;
    }
    public void setPraktischetaetigkeit(boolean Praktischetaetigkeit) {
        notifyPropertyChanged("Praktischetaetigkeit", Praktischetaetigkeit, this.Praktischetaetigkeit);
        this.Praktischetaetigkeit = Praktischetaetigkeit;
    }


    @ORColumn(columnName = "fidfahrzeug",dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrzeug;
    public String getFidfahrzeug() {
        return Fidfahrzeug;
    }
    public void setFidfahrzeug(String Fidfahrzeug) {
        notifyPropertyChanged("Fidfahrzeug", Fidfahrzeug, this.Fidfahrzeug);
        this.Fidfahrzeug = Fidfahrzeug;
    }


    @ORColumn(columnName = "kilometer",dataBaseType = DatabaseType.DB_Integer)
    private int Kilometer;
    public int getKilometer() {
        return Kilometer;
    }
    public void setKilometer(int Kilometer) {
        notifyPropertyChanged("Kilometer", Kilometer, this.Kilometer);
        this.Kilometer = Kilometer;
    }

    @ORColumn(columnName = "last_change",dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;
    public Date getLast_change() {
        return Last_change;
    }
    public void setLast_change(Date Last_change) {
        notifyPropertyChanged("Last_change", Last_change, this.Last_change);
        this.Last_change = Last_change;
    }



    /**
     * The mapper resolves this relation by matching Fidfahrlehrerleistung against the guid column
     * of fahrlehrerleistungen.
     */
    @ORRelation(dataObjectClass = Fahrlehrerleistung.class, foreignKeyFieldName = "Fidfahrlehrerleistung",primaryKeyTableName = "fahrlehrerleistungen",primaryKeyColumnName = "guid")
    private Fahrlehrerleistung Fahrlehrerleistung;
    public Fahrlehrerleistung getFahrlehrerleistung() {
        return Fahrlehrerleistung;
    }
    public void setFahrlehrerleistung(Fahrlehrerleistung fahrlehrerleistung) {
        notifyPropertyChanged("Fahrlehrerleistung", fahrlehrerleistung, this.Fahrlehrerleistung);
        this.Fahrlehrerleistung = fahrlehrerleistung;
        // Keeps the stored foreign key equal to the child's guid, and clearing the child sets the
        // key to null.
        setFidfahrlehrerleistung(fahrlehrerleistung != null ? fahrlehrerleistung.getGuid() : null);
    }

    @ORRelation(dataObjectClass = Fahrzeug.class, foreignKeyFieldName = "Fidfahrzeug", primaryKeyTableName = "fahrzeuge", primaryKeyColumnName = "guid")
    private Fahrzeug Fahrzeug;
    public void setFahrzeug(Fahrzeug Fahrzeug) {
        notifyPropertyChanged("Fahrzeug", Fahrzeug, this.Fahrzeug);
        this.Fahrzeug = Fahrzeug;
        // The same pairing applies to the vehicle: Fidfahrzeug follows the attached Fahrzeug's
        // guid and becomes null when the vehicle is removed.
        setFidfahrzeug(Fahrzeug != null ? Fahrzeug.getGuid() : null);
    }
    public Fahrzeug getFahrzeug() {
        return Fahrzeug;
    }

    public Leistung getLeistung(){
        return Fahrlehrerleistung.getLeistung();
    }
    @Override
    public boolean isDirty() {
        boolean ret = super.isDirty();
        // An unsaved change in the child alone is enough to report this record as dirty.
        ret |= (getFahrlehrerleistung() != null ? getFahrlehrerleistung().isDirty() : false);
        return ret;
    }

    public boolean schuelerNeccessary(){
        return false;
    }

    @Override
    public String toMobiDataString(Context context) throws Exception {
        Fahrzeug fahrzeug = getFahrzeug();
        // When no vehicle object is attached, or the guid check against Fidfahrzeug fails, the
        // vehicle is looked up by Fidfahrzeug instead. If that lookup returns null, the label
        // below becomes an empty string.
        if (fahrzeug == null || fahrzeug.getGuid() != Fidfahrzeug) {
            fahrzeug = getItemByGuid(context, Fahrzeug.class, Fidfahrzeug);
        }
        String fahrzeugString = fahrzeug != null ? fahrzeug.getKennung() : "" ;

        // The child's string comes first with no separator added, and each of the four values
        // after it is followed by a pipe. For a child string "A|", label "K1" and 42 kilometres,
        // the result begins "A|K1|42|", followed by the two Global flag strings, each with its own
        // trailing pipe.
        return String.format(Locale.GERMAN,
            "%s%s|%s|%s|%s|",
            getFahrlehrerleistung().toMobiDataString(context),
            fahrzeugString,
            Integer.toString(getKilometer()),
            Global.getBooleanString(getBezahlt()),
            Global.getBooleanString(getPraktischetaetigkeit())
        );
    }
}
