/*
 * Maps one appointment row of the termine table and converts between its two-letter Kennzeichen
 * code and the Terminart enum. The code carries both the kind of appointment and whether it is
 * booked: getTerminart reads the kind from it, getTerminartKennzeichen builds it from a kind plus
 * a booked flag, and setGebucht chains the two to rewrite the code whenever the booked flag
 * changes. Start and end times are kept as text in Von and Bis and are only parsed on demand by
 * getTimeSpan. toMobiDataString renders an appointment as one pipe-separated line, looking up the
 * assigned Fahrlehrer through a repository.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.Time;
import com.dallenix.android.fsmMobileOffice.TimeSpan;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.Date;
import java.util.Locale;

@ORObject(tableName = "termine", primaryKeyColumn = "_id")
public class Termin extends DataObject implements ISyncableObject
{
    public static final String Erfassungsart_NeuerTermin = "NT";
    public static final String Erfassungsart_GeloeschterTermin = "GT";

    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    /**
     * Two-letter code: ST, PS, PT, FT, PX and SF each name a kind and a booked state, and any
     * other non-null code reads as Privat; setGebucht overwrites it.
     */
    @ORColumn(columnName = "kennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Kennzeichen;
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;
    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;
    @ORColumn(columnName = "texte", dataBaseType = DatabaseType.DB_Text)
    private String Texte;
    /**
     * Kept as text and handed to the Time constructor in getTimeSpan; the same text is written
     * unchanged into the MobiData line.
     */
    @ORColumn(columnName = "von", dataBaseType = DatabaseType.DB_Text)
    private String Von;
    @ORColumn(columnName = "bis", dataBaseType = DatabaseType.DB_Text)
    private String Bis;
    @ORColumn(columnName = "bemerkung", dataBaseType = DatabaseType.DB_Text)
    private String Bemerkung;
    @ORColumn(columnName = "min", dataBaseType = DatabaseType.DB_Integer)
    private int Min;
    @ORColumn(columnName = "gebucht", dataBaseType = DatabaseType.DB_Bool)
    private boolean Gebucht;
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;
    /**
     * Zero is taken as not yet assigned, in which case init fetches a new value from MobiData.
     */
    @ORColumn(columnName = "fsmid", dataBaseType = DatabaseType.DB_Integer)
    private int Fsmid;
    @ORColumn(columnName = "fiddetails", dataBaseType = DatabaseType.DB_Text)
    private String Fiddetails;
    @ORColumn(columnName = "eventid", dataBaseType = DatabaseType.DB_Integer)
    private int Eventid;
    /**
     * Joined via Fidfahrlehrer against the guid column of fahrlehrer; setFahrlehrer keeps the
     * reference and the key in step.
     */
    @ORRelation(foreignKeyFieldName = "Fidfahrlehrer", dataObjectClass = Fahrlehrer.class, primaryKeyTableName = "fahrlehrer", primaryKeyColumnName = "guid")
    private Fahrlehrer Fahrlehrer;

    @Override
    public String getGuid()
    {
        return Guid;
    }

    @Override
    public void setGuid(String guid)
    {
        notifyPropertyChanged("Guid",guid, Guid);
        Guid = guid;
    }

    public String getKennzeichen()
    {
        return Kennzeichen;
    }

    public void setKennzeichen(String kennzeichen)
    {
        notifyPropertyChanged("Kennzeichen",kennzeichen, Kennzeichen);
        Kennzeichen = kennzeichen;
    }

    public Date getDatum()
    {
        return Datum;
    }

    public void setDatum(Date datum)
    {
        notifyPropertyChanged("Datum",datum, Datum);
        Datum = datum;
    }

    public String getFidfahrlehrer()
    {
        return Fidfahrlehrer;
    }

    public void setFidfahrlehrer(String fidfahrlehrer)
    {
        notifyPropertyChanged("Fidfahrlehrer",fidfahrlehrer, Fidfahrlehrer);
        Fidfahrlehrer = fidfahrlehrer;
    }



    public String getTexte()
    {
        return Texte;
    }

    public void setTexte(String texte)
    {
        notifyPropertyChanged("Texte",texte, Texte);
        Texte = texte;
    }

    public String getVon()
    {
        return Von;
    }

    public void setVon(String von)
    {
        notifyPropertyChanged("Von",von, Von);
        Von = von;
    }

    public String getBis()
    {
        return Bis;
    }

    public void setBis(String bis)
    {
        notifyPropertyChanged("Bis",bis, Bis);
        Bis = bis;
    }

    public String getBemerkung()
    {
        return Bemerkung;
    }

    public void setBemerkung(String bemerkung)
    {
        notifyPropertyChanged("Bemerkung",bemerkung, Bemerkung);
        Bemerkung = bemerkung;
    }
    public int getMin()
    {
        return Min;
    }

    public void setMin(int min)
    {
        notifyPropertyChanged("Min",min, Min);
        Min = min;
    }
    public boolean getGebucht()
    {
        return Gebucht;
    }

    public void setGebucht(boolean gebucht)
    {
        notifyPropertyChanged("Gebucht",gebucht, Gebucht);
        Gebucht = gebucht;
        // Recomputes the code from the current kind and the new flag: for example, Kennzeichen PS
        // gives Fahrstunde, so setGebucht(true) writes ST. With a null Kennzeichen, getTerminart
        // yields null and the switch throws NullPointerException, so the code must be set first.
        setKennzeichen(getTerminartKennzeichen(getTerminart(), gebucht));
    }
    public Date getLast_change()
    {
        return Last_change;
    }

    public void setLast_change(Date last_change)
    {
        notifyPropertyChanged("Last_change",last_change, Last_change);
        Last_change = last_change;
    }
    public int getFsmid()
    {
        return Fsmid;
    }

    public void setFsmid(int fsmid)
    {
        notifyPropertyChanged("Fsmid",fsmid, Fsmid);
        Fsmid = fsmid;
    }
    public String getFiddetails()
    {
        return Fiddetails;
    }

    public void setFiddetails(String fiddetails)
    {
        Fiddetails = fiddetails;
    }
    public int getEventid()
    {
        return Eventid;
    }

    public void setEventid(int eventid)
    {
        notifyPropertyChanged("Eventid",eventid, Eventid);
        Eventid = eventid;
    }

    public void setFahrlehrer(Fahrlehrer pFahrlehrer)
    {
        notifyPropertyChanged("Fahrlehrer",pFahrlehrer, Fahrlehrer);
        Fahrlehrer = pFahrlehrer;
        // A null Fahrlehrer also clears the foreign key.
        setFidfahrlehrer(pFahrlehrer!=null?pFahrlehrer.getGuid():null);
    }

    public Fahrlehrer getFahrlehrer()
    {
        return Fahrlehrer;
    }

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int pId) {
        notifyPropertyChanged("Id",pId, Id);
        Id = pId;
    }

    /**
     * Fsmid is only replaced while it is still 0, so calling init again keeps an existing id; the
     * dirty flag is reset afterwards whether or not an id was assigned, and exceptions from
     * getNewFsmId propagate.
     */
    public void init(Context pContext) throws Exception {
        if(getFsmid()==0){
            setFsmid(MobiData.getNewFsmId(pContext));
        }
        setDirty(false);
    }

    public enum Terminart{
        Fahrstunde,
        Theoriestunde,
        Sonstiges,
        Privat
    }

    public Termin(){}
    public Termin(String guid)
    {
        setGuid(guid);
    }

    public Terminart getTerminart()
    {
        return getTerminart(getKennzeichen());
    }

    /**
     * Null yields null rather than Privat. contentEquals compares exact characters, so lower-case
     * or padded codes such as st fall through to Privat, as does PP.
     */
    public static Terminart getTerminart(String kennzeichen)
    {
        if (kennzeichen == null) return null;
        if (kennzeichen.contentEquals("ST") || kennzeichen.contentEquals("PS"))
        {
            return Terminart.Fahrstunde;
        }
        if (kennzeichen.contentEquals("PT") || kennzeichen.contentEquals("FT"))
        {
            return Terminart.Theoriestunde;
        }
        if (kennzeichen.contentEquals("PX") || kennzeichen.contentEquals("SF"))
        {
            return Terminart.Sonstiges;
        }
        return Terminart.Privat;
    }

    /**
     * Inverse of getTerminart for the three bookable kinds. Privat matches no case in either
     * switch and falls through to PP, so (Privat, true) and (Privat, false) both give PP, which
     * getTerminart maps back to Privat. A null terminart throws NullPointerException at the
     * switch.
     */
    public static String getTerminartKennzeichen(Terminart terminart, boolean gebucht)
    {
        if(gebucht){
            switch(terminart){
                case Fahrstunde:
                    return  "ST";
                case Theoriestunde:
                    return "FT";
                case Sonstiges:
                    return "SF";
            }
        }else {
            switch (terminart){
                case Fahrstunde:
                    return  "PS";
                case Theoriestunde:
                    return "PT";
                case Sonstiges:
                    return "PX";
            }
        }
        return "PP";
    }

    /**
     * Display label for a kind; null, the only value left unmatched, returns Unbekannt.
     */
    public static String getTerminartString(Terminart terminart)
    {
        if (terminart == Terminart.Fahrstunde)
        {
            return "Fahrstunde";
        }
        if (terminart == Terminart.Theoriestunde)
        {
            return "Theoriestunde";
        }
        if (terminart == Terminart.Sonstiges)
        {
            return "Sonstige Tätigkeit";
        }
        if (terminart == Terminart.Privat)
        {
            return "Privat";
        }
        return "Unbekannt";
    }

    /**
     * Any exception while parsing Von or Bis, or while building the span, is swallowed, so callers
     * get null for missing or unparsable times instead of an error.
     */
    public TimeSpan getTimeSpan(){
        TimeSpan result = null;
        try
        {
            Time start = new Time(getVon());
            Time ende = new Time(getBis());
            result = new TimeSpan(start, ende);
        }
        catch (Exception ex)
        {
        }
        return result;
    }

    /**
     * Formats the passed Termin, not this instance, and reads none of its own fields. Thirteen
     * values are written, each followed by a pipe, so the line ends in one; the Schueler,
     * Fahrschueler_ID, f_id2, Ort and fiddetails slots are always empty. A null Bemerkung or Texte
     * becomes empty, while %s prints a null Von, Bis or Kennzeichen as the text null. Repository
     * errors propagate to the caller.
     */
    public String toMobiDataString(Context context, Termin pTermin) throws Exception {
        IRepository<Fahrlehrer> repFahrlehrer = RepositoryFactory.createRepository(context, Fahrlehrer.class);
        // If the lookup yields null, the Fahrlehrer field is written empty.
        Fahrlehrer fahrlehrer = repFahrlehrer.getItem(pTermin.getFidfahrlehrer());
        String zeile;

        zeile = String.format(Locale.GERMAN, "%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
                Global.MobiDataDateFormat.format(pTermin.getDatum()), // Datum
                pTermin.getVon(), //Von
                pTermin.getBis(), //Bis
                fahrlehrer != null ? fahrlehrer.getKennung() : "", //Fahrlehrer
                "", //Schueler
                "", //Fahrschueler_ID
                "", // f_id2
                pTermin.getKennzeichen(), // S_id
                "", //Ort
                pTermin.getBemerkung() != null ? pTermin.getBemerkung() : "", // Bemerkung
                pTermin.getTexte() != null ? pTermin.getTexte() : "", // Kommentar
                Integer.toString(pTermin.getMin()), // min
                "" //fiddetails
        );
        return zeile;
    }
}
