/*
 * Maps each row of the svi_termine_fahrstunden table to one object through the ormapper
 * annotations. _id is the primary key, and each annotated field is bound to a column of the stated
 * database type. Each setter hands the property name, the new value and the still-unchanged old
 * value to the inherited notifyPropertyChanged before storing the new value. Two helpers build
 * higher-level values on demand: a TimeSpan from the text times and an appointment kind from
 * Kennzeichen.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.fsmMobileOffice.Time;
import com.dallenix.android.fsmMobileOffice.TimeSpan;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * tableName and primaryKeyColumn tell the mapper which table and key column this class stands for;
 * the key column is bound to the Id field below through the same name, _id.
 */
@ORObject(tableName = "svi_termine_fahrstunden", primaryKeyColumn = "_id")
public class ViewTerminFahrstunde extends DataObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "bemerkung", dataBaseType = DatabaseType.DB_Text)
    private String Bemerkung;
    /**
     * Bis and Von are plain text columns, unlike the DB_DateTime Datum, so their format is only
     * checked when getTimeSpan parses them.
     */
    @ORColumn(columnName = "bis", dataBaseType = DatabaseType.DB_Text)
    private String Bis;
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;
    @ORColumn(columnName = "fahrstundenart", dataBaseType = DatabaseType.DB_Text)
    private String Fahrstundenart;
    @ORColumn(columnName = "fiddetails", dataBaseType = DatabaseType.DB_Text)
    private String Fiddetails;
    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;
    @ORColumn(columnName = "fidfahrzeug", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrzeug;
    @ORColumn(columnName = "fidfahrzeug2", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrzeug2;
    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;
    /**
     * Primitive fields such as Gebucht, Min and Id start as false or 0 rather than null until the
     * mapper or a setter fills them.
     */
    @ORColumn(columnName = "gebucht", dataBaseType = DatabaseType.DB_Bool)
    private boolean Gebucht;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "kennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Kennzeichen;
    /**
     * Min is a column of its own; nothing in this class derives it from Von and Bis or keeps it in
     * step with them.
     */
    @ORColumn(columnName = "min", dataBaseType = DatabaseType.DB_Integer)
    private int Min;
    @ORColumn(columnName = "originalart", dataBaseType = DatabaseType.DB_Text)
    private String Originalart;
    @ORColumn(columnName = "texte", dataBaseType = DatabaseType.DB_Text)
    private String Texte;
    @ORColumn(columnName = "von", dataBaseType = DatabaseType.DB_Text)
    private String Von;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int value) {
        // notifyPropertyChanged runs before the assignment so it still sees the old value:
        // setId(7) on an object whose Id is 3 passes ("Id", 7, 3). Every setter below follows this
        // order, and swapping the two lines would pass the new value twice.
        notifyPropertyChanged("Id",value,this.Id);
        this.Id = value;
    }

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String value) {
        notifyPropertyChanged("Guid",value,this.Guid);
        this.Guid = value;
    }

    public String getKennzeichen() {
        return Kennzeichen;
    }

    public void setKennzeichen(String value) {
        notifyPropertyChanged("Kennzeichen",value,this.Kennzeichen);
        this.Kennzeichen = value;
    }

    public Date getDatum() {
        return Datum;
    }

    public void setDatum(Date value) {
        notifyPropertyChanged("Datum",value,this.Datum);
        this.Datum = value;
    }

    public String getFidfahrlehrer() {
        return Fidfahrlehrer;
    }

    public void setFidfahrlehrer(String value) {
        notifyPropertyChanged("Fidfahrlehrer",value,this.Fidfahrlehrer);
        this.Fidfahrlehrer = value;
    }

    public String getTexte() {
        return Texte;
    }

    public void setTexte(String value) {
        notifyPropertyChanged("Texte",value,this.Texte);
        this.Texte = value;
    }

    public String getVon() {
        return Von;
    }

    public void setVon(String value) {
        notifyPropertyChanged("Von",value,this.Von);
        this.Von = value;
    }

    public String getBis() {
        return Bis;
    }

    public void setBis(String value) {
        notifyPropertyChanged("Bis",value,this.Bis);
        this.Bis = value;
    }

    public String getBemerkung() {
        return Bemerkung;
    }

    public void setBemerkung(String value) {
        notifyPropertyChanged("Bemerkung",value,this.Bemerkung);
        this.Bemerkung = value;
    }

    public int getMin() {
        return Min;
    }

    public void setMin(int value) {
        notifyPropertyChanged("Min",value,this.Min);
        this.Min = value;
    }

    public boolean getGebucht() {
        return Gebucht;
    }

    public void setGebucht(boolean value) {
        notifyPropertyChanged("Gebucht",value,this.Gebucht);
        this.Gebucht = value;
    }

    public String getFiddetails() {
        return Fiddetails;
    }

    public void setFiddetails(String value) {
        notifyPropertyChanged("Fiddetails",value,this.Fiddetails);
        this.Fiddetails = value;
    }

    public String getFidfahrzeug() {
        return Fidfahrzeug;
    }

    public void setFidfahrzeug(String value) {
        notifyPropertyChanged("Fidfahrzeug",value,this.Fidfahrzeug);
        this.Fidfahrzeug = value;
    }

    public String getFidfahrzeug2() {
        return Fidfahrzeug2;
    }

    public void setFidfahrzeug2(String value) {
        notifyPropertyChanged("Fidfahrzeug2",value,this.Fidfahrzeug2);
        this.Fidfahrzeug2 = value;
    }

    public String getFidschueler() {
        return Fidschueler;
    }

    public void setFidschueler(String value) {
        notifyPropertyChanged("Fidschueler",value,this.Fidschueler);
        this.Fidschueler = value;
    }

    public String getFahrstundenart() {
        return Fahrstundenart;
    }

    public void setFahrstundenart(String value) {
        notifyPropertyChanged("Fahrstundenart",value,this.Fahrstundenart);
        this.Fahrstundenart = value;
    }

    public String getOriginalart() {
        return Originalart;
    }

    public void setOriginalart(String value) {
        notifyPropertyChanged("Originalart",value,this.Originalart);
        this.Originalart = value;
    }

    public Termin.Terminart getTerminart(){
        // The kind comes only from Kennzeichen via the static Termin.getTerminart, so changing
        // Kennzeichen changes the result, while Fahrstundenart and Originalart are not consulted.
        return com.dallenix.android.fsmMobileOffice.DataModels.Termin.getTerminart(getKennzeichen());
    }

    /**
     * Uses Von as the start and Bis as the end. If either Time parse or the TimeSpan constructor
     * throws, the exception is swallowed and null is returned, so callers must check for null.
     */
    public TimeSpan getTimeSpan(){
        // Stays null unless all three constructions below succeed.
        TimeSpan result = null;
        try {
            Time timeStart = new Time(getVon());
            Time timeEnd = new Time(getBis());
            result = new TimeSpan(timeStart, timeEnd);
        }
        catch (Exception ignored){}
        return result;
    }
}
