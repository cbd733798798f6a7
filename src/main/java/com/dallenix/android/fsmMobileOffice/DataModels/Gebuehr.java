/*
 * Wraps a Leistung as a fee record in the gebuehren table, linking to it through Fidleistung,
 * which setLeistung keeps equal to the Leistung's guid. Both constructors create a Leistung first.
 * The fee kind is not stored here; setGebuehrentyp and getGebuehrentyp translate it to and from
 * the Leistung's type code. Dirtiness and the mobile data string both combine this object's own
 * state with the Leistung's.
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

@ORObject(tableName = "gebuehren", primaryKeyColumn = "_id")
public class Gebuehr extends DataObject implements IMobiDataObject, ILeistung, ISyncableObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORRelation(dataObjectClass = Leistung.class, foreignKeyFieldName = "Fidleistung", primaryKeyTableName = "leistungen", primaryKeyColumnName = "guid")
    private Leistung Leistung;
    @ORColumn(columnName = "fidleistung", dataBaseType = DatabaseType.DB_Text)
    private String Fidleistung;
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private java.util.Date Last_change;
    @ORColumn(columnName = "weitere_grundgebuehr", dataBaseType = DatabaseType.DB_Bool)
    private boolean Weitere_grundgebuehr;

    /**
     * Builds the Leistung from whatever getGuid returns right after super(): this object's Guid
     * field, which is null unless the base constructor set it.
     */
    public Gebuehr() {
        super();
        setLeistung(new Leistung(getGuid()));
    }

    /**
     * Calls this() first so that a Leistung exists before setGebuehrentyp writes its type code
     * through getLeistung().
     */
    public Gebuehr(Gebuehrentyp gebuehrentyp) {
        this();
        setGebuehrentyp(gebuehrentyp);
    }

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        notifyPropertyChanged("Id", id, Id);
        Id = id;
    }

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, Guid);
        Guid = guid;
    }

    @Override
    public IDataObject getChild() {
        return Leistung;
    }

    /**
     * Casts without a check, so a child that is not a Leistung throws ClassCastException; routing
     * through setLeistung keeps Fidleistung in step.
     */
    @Override
    public void setChild(IDataObject child) {
        setLeistung((Leistung) child);
    }

    public boolean getWeitere_grundgebuehr() {
        return Weitere_grundgebuehr;
    }

    public void setWeitere_grundgebuehr(boolean weitere_grundgebuehr) {
        notifyPropertyChanged("Weitere_grundgebuehr", weitere_grundgebuehr, Weitere_grundgebuehr);
        Weitere_grundgebuehr = weitere_grundgebuehr;
    }

    public String getFidleistung() {
        return Fidleistung;
    }

    public void setFidleistung(String fidleistung) {
        notifyPropertyChanged("Fidleistung", fidleistung, Fidleistung);
        Fidleistung = fidleistung;
    }

    public Date getLast_change() {
        return Last_change;
    }

    public void setLast_change(java.util.Date last_change) {
        notifyPropertyChanged("Last_change", last_change, Last_change);
        Last_change = last_change;
    }

    @Override
    public Leistung getLeistung() {
        return Leistung;
    }

    /**
     * Notifies, assigns, then updates Fidleistung through its own setter, so one call produces two
     * change notifications; a null Leistung also sets Fidleistung to null.
     */
    public void setLeistung(Leistung leistung) {
        notifyPropertyChanged("Leistung", leistung, Leistung);
        Leistung = leistung;
        setFidleistung(leistung != null ? leistung.getGuid() : null);
    }

    @Override
    public String toMobiDataString(Context ctx) throws Exception {
        // Appends the boolean string and a trailing | to the Leistung's own string under
        // Locale.GERMAN; a null Leistung throws NullPointerException here.
        return String.format(Locale.GERMAN, "%s%s|", getLeistung().toMobiDataString(ctx), Global.getBooleanString(getWeitere_grundgebuehr()));
    }

    @Override
    public boolean schuelerNeccessary() {
        return true;
    }

    @Override
    public boolean isDirty() {
        // Uses the non-short-circuit |, so both sides are evaluated; the result is true if either
        // this object or its Leistung is dirty, and a null Leistung counts as not dirty.
        return super.isDirty() | (getLeistung() != null ? getLeistung().isDirty() : false);
    }

    public void setGebuehrentyp(Gebuehrentyp gebuehrentyp) {
        Leistungstyp lstt;
        // Grundgebuehr and Lehrmaterial map to the Leistungstyp of the same name; every other
        // input, including null, falls through to SonstigeGebuehr, because comparing null with ==
        // does not throw.
        if (gebuehrentyp == Gebuehrentyp.Grundgebuehr) {
            lstt = Leistungstyp.Grundgebuehr;
        } else if(gebuehrentyp == Gebuehrentyp.Lehrmaterial){
            lstt = Leistungstyp.Lehrmaterial;
        } else {
            lstt = Leistungstyp.SonstigeGebuehr;
        }
        getLeistung().setLeistungstypkennzeichen(Leistung.getLeistungstypekennzeichen(lstt));
    }

    public Gebuehrentyp getGebuehrentyp() {
        Gebuehrentyp retVal = null;
        // Reads the Leistung field directly, so a Leistung must be present; a null or blank code
        // returns null without calling getLeistungstyp.
        String lstTypKnz = Leistung.getLeistungstypkennzeichen();
        if (!Global.isNullOrBlank(lstTypKnz)) {
            Leistungstyp lstTyp = Leistung.getLeistungstyp(lstTypKnz);
            switch (lstTyp) {
                case Grundgebuehr:
                    retVal = Gebuehrentyp.Grundgebuehr;
                    break;
                case Lehrmaterial:
                    retVal = Gebuehrentyp.Lehrmaterial;
                    break;
                case SonstigeGebuehr:
                    retVal = Gebuehrentyp.SonstigeGebuehr;
                    break;
                // Any other Leistungstyp leaves retVal null, so callers must handle a null result.
                default:
                    break;
            }
        }
        return retVal;
    }

    public enum Gebuehrentyp {
        Lehrmaterial,
        Grundgebuehr,
        SonstigeGebuehr
    }
}
