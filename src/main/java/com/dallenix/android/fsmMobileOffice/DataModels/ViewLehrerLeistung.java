/*
 * Maps each row of svi_lehrerleistungen to typed fields through ORColumn annotations, where the
 * declared column type selects the conversion: DB_DateTime to Date, DB_Float to double, DB_Bool to
 * boolean, and the rest to int or String. Every setter passes the new and old value to
 * notifyPropertyChanged before overwriting the field, so the inherited DataObject sees both. Two
 * values are derived from stored text: getTimeSpan parses Von and Bis into a TimeSpan, and
 * getFehlstunde tests Originalart. Unlike Unterschrift, this class is neither Parcelable nor
 * ISyncableObject.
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
 * primaryKeyColumn names the _id column, which is also mapped to Id below, so getId and setId
 * address the row key.
 */
@ORObject(primaryKeyColumn = "_id", tableName = "svi_lehrerleistungen")
public class ViewLehrerLeistung extends DataObject  {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    /**
     * Only the date lives here as a Date; the start and end used by getTimeSpan are held
     * separately as text in Von and Bis.
     */
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    /**
     * Minuten is stored independently of Von and Bis; nothing in this class checks that it matches
     * the span getTimeSpan computes.
     */
    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;

    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;

    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;

    /**
     * A double read from a DB_Float column, so amounts carry binary floating-point rounding.
     */
    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;

    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;

    @ORColumn(columnName = "fidsteuer", dataBaseType = DatabaseType.DB_Text)
    private String Fidsteuer;

    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;

    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;

    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;

    @ORColumn(columnName = "fidausbildungsklasse", dataBaseType = DatabaseType.DB_Text)
    private String Fidausbildungsklasse;

    /**
     * Raw strings whose accepted format is whatever the Time constructor parses; getTimeSpan is
     * the only place in this class that interprets them.
     */
    @ORColumn(columnName = "von", dataBaseType = DatabaseType.DB_Text)
    private String Von;

    @ORColumn(columnName = "bis", dataBaseType = DatabaseType.DB_Text)
    private String Bis;

    @ORColumn(columnName = "geplant", dataBaseType = DatabaseType.DB_Bool)
    private boolean Geplant;

    @ORColumn(columnName = "gruppenunterrichtmoeglich", dataBaseType = DatabaseType.DB_Bool)
    private boolean Gruppenunterrichtmoeglich;

    @ORColumn(columnName = "druckauftagesnachweis", dataBaseType = DatabaseType.DB_Text)
    private String Druckauftagesnachweis;

    @ORColumn(columnName = "folgeeintrag", dataBaseType = DatabaseType.DB_Bool)
    private boolean Folgeeintrag;

    /**
     * getFehlstunde compares this value against "SI".
     */
    @ORColumn(columnName = "originalart", dataBaseType = DatabaseType.DB_Text)
    private String Originalart;

    @ORColumn(columnName = "praktischetaetigkeit", dataBaseType = DatabaseType.DB_Bool)
    private boolean Praktischetaetigkeit;

    @ORColumn(columnName = "fidfahrstundenart", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrstundenart;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // The new value goes first and the old second; the call precedes the assignment, so Id
        // still holds the old value at that point.
        notifyPropertyChanged("Id", id, Id);
        this.Id = id;
    }

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, Guid);
        this.Guid = guid;
    }

    public Date getDatum() {
        return Datum;
    }

    /**
     * The Date is stored by reference, so mutating that object afterwards changes this field
     * without any notifyPropertyChanged call.
     */
    public void setDatum(Date datum) {
        notifyPropertyChanged("Datum", datum, Datum);
        this.Datum = datum;
    }

    public int getMinuten() {
        return Minuten;
    }

    public void setMinuten(int minuten) {
        notifyPropertyChanged("Minuten", minuten, Minuten);
        this.Minuten = minuten;
    }

    public String getFidfiliale() {
        return Fidfiliale;
    }

    public void setFidfiliale(String fidfiliale) {
        notifyPropertyChanged("Fidfiliale", fidfiliale, Fidfiliale);
        this.Fidfiliale = fidfiliale;
    }

    public String getFidschueler() {
        return Fidschueler;
    }

    public void setFidschueler(String fidschueler) {
        notifyPropertyChanged("Fidschueler", fidschueler, Fidschueler);
        this.Fidschueler = fidschueler;
    }

    public double getBetrag() {
        return Betrag;
    }

    public void setBetrag(double betrag) {
        notifyPropertyChanged("Betrag", betrag, Betrag);
        this.Betrag = betrag;
    }

    public int getKonto() {
        return Konto;
    }

    public void setKonto(int konto) {
        notifyPropertyChanged("Konto", konto, Konto);
        this.Konto = konto;
    }

    public String getFidsteuer() {
        return Fidsteuer;
    }

    public void setFidsteuer(String fidsteuer) {
        notifyPropertyChanged("Fidsteuer", fidsteuer, Fidsteuer);
        this.Fidsteuer = fidsteuer;
    }

    public String getFidfahrlehrer() {
        return Fidfahrlehrer;
    }

    public void setFidfahrlehrer(String fidfahrlehrer) {
        notifyPropertyChanged("Fidfahrlehrer", fidfahrlehrer, Fidfahrlehrer);
        this.Fidfahrlehrer = fidfahrlehrer;
    }

    public String getBeschreibung() {
        return Beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        notifyPropertyChanged("Beschreibung", beschreibung, Beschreibung);
        this.Beschreibung = beschreibung;
    }

    public String getLeistungstypkennzeichen() {
        return Leistungstypkennzeichen;
    }

    public void setLeistungstypkennzeichen(String leistungstypkennzeichen) {
        notifyPropertyChanged("Leistungstypkennzeichen", leistungstypkennzeichen, Leistungstypkennzeichen);
        this.Leistungstypkennzeichen = leistungstypkennzeichen;
    }

    public String getFidausbildungsklasse() {
        return Fidausbildungsklasse;
    }

    public void setFidausbildungsklasse(String fidausbildungsklasse) {
        notifyPropertyChanged("Fidausbildungsklasse", fidausbildungsklasse, Fidausbildungsklasse);
        this.Fidausbildungsklasse = fidausbildungsklasse;
    }

    public String getVon() {
        return Von;
    }

    public void setVon(String von) {
        notifyPropertyChanged("Von", von, Von);
        this.Von = von;
    }

    public String getBis() {
        return Bis;
    }

    public void setBis(String bis) {
        notifyPropertyChanged("Bis", bis, Bis);
        this.Bis = bis;
    }

    public boolean getGeplant() {
        return Geplant;
    }

    public void setGeplant(boolean geplant) {
        notifyPropertyChanged("Geplant", geplant, Geplant);
        this.Geplant = geplant;
    }

    public boolean getGruppenunterrichtmoeglich() {
        return Gruppenunterrichtmoeglich;
    }

    public void setGruppenunterrichtmoeglich(boolean gruppenunterrichtmoeglich) {
        notifyPropertyChanged("Gruppenunterrichtmoeglich", gruppenunterrichtmoeglich, Gruppenunterrichtmoeglich);
        this.Gruppenunterrichtmoeglich = gruppenunterrichtmoeglich;
    }

    public String getDruckauftagesnachweis() {
        return Druckauftagesnachweis;
    }

    public void setDruckauftagesnachweis(String druckauftagesnachweis) {
        notifyPropertyChanged("Druckauftagesnachweis", druckauftagesnachweis, Druckauftagesnachweis);
        this.Druckauftagesnachweis = druckauftagesnachweis;
    }

    public boolean getFolgeeintrag() {
        return Folgeeintrag;
    }

    public void setFolgeeintrag(boolean folgeeintrag) {
        notifyPropertyChanged("Folgeeintrag", folgeeintrag, Folgeeintrag);
        this.Folgeeintrag = folgeeintrag;
    }

    public String getOriginalart() {
        return Originalart;
    }

    public void setOriginalart(String originalart) {
        notifyPropertyChanged("Originalart", originalart, Originalart);
        this.Originalart = originalart;
    }

    public boolean getPraktischetaetigkeit() {
        return Praktischetaetigkeit;
    }

    public void setPraktischetaetigkeit(boolean praktischetaetigkeit) {
        notifyPropertyChanged("Praktischetaetigkeit", praktischetaetigkeit, Praktischetaetigkeit);
        this.Praktischetaetigkeit = praktischetaetigkeit;
    }

    public String getFidfahrstundenart() {
        return Fidfahrstundenart;
    }

    public void setFidfahrstundenart(String fidfahrstundenart) {
        // As in every setter here, no equality check precedes the notification, so it fires even
        // when the value is unchanged.
        notifyPropertyChanged("Fidfahrstundenart", fidfahrstundenart, Fidfahrstundenart);
        this.Fidfahrstundenart = fidfahrstundenart;
    }

    /**
     * Builds start and end Time objects from Von and Bis and combines them into a TimeSpan. Any
     * exception from either parse or from the TimeSpan constructor is caught and discarded, so the
     * method returns null instead of throwing, and callers must treat null as no usable span. The
     * strings are parsed again on each call; nothing is cached.
     */
    public TimeSpan getTimeSpan() {
        TimeSpan result = null;
        try {
            // If this throws, endTime is never built and result stays null.
            Time startTime = new Time(getVon());
            Time endTime = new Time(getBis());

            result = new TimeSpan(startTime, endTime);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * True only for an exact, case-sensitive match: "SI" gives true, while "si" or null give
     * false. Because the literal comes first, a null Originalart yields false rather than a
     * NullPointerException.
     */
    public boolean getFehlstunde() {
        return "SI".equals(Originalart);
    }
}
