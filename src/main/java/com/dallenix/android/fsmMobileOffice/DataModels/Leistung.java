/*
 * Maps one row of the leistungen table onto a DataObject through ORColumn annotations, and links
 * five related records (Schueler, Fahrlehrer, Steuersatz, Filiale, Ausbildungsklasse) through
 * ORRelation fields whose setters also copy the related GUID into the matching foreign-key column.
 * Every setter passes the new and the old value to notifyPropertyChanged before it stores the new
 * value. init derives the Erfassungsart code from the sign of Fsmid. toMobiDataString resolves the
 * related records, fetching them by GUID when needed, to build one pipe-separated transaction log
 * line. Static helpers translate between the two-letter Leistungstyp codes, the Leistungstyp enum
 * and Gebuehr.Gebuehrentyp.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;

import java.security.InvalidParameterException;
import java.util.Date;
import java.util.Locale;

/// <summary>
/// Leistungssatz (Tabelle "leistungen")
/// </summary>
@ORObject(tableName = "leistungen", primaryKeyColumn = "_id")
public class Leistung extends DataObject {
    /**
     * Primary key column _id, as named in the ORObject annotation on the class.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    public int getId() {
        return Id;
    }
    public void setId(int value) {
        // notifyPropertyChanged gets the new value first and the current field value second, so it
        // must run before the assignment. Swapping the two lines would pass the new value as the
        // old one as well. Every setter in this class keeps this order.
        notifyPropertyChanged("Id", value, Id);
        Id = value;
    }
    /**
     * This record's own GUID. The guid constructor sets it, while related tables are reached
     * through the Fid* columns.
     */
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    public String getGuid() {
        return Guid;
    }
    public void setGuid(String value) {
        notifyPropertyChanged("Guid", value, Guid);
        Guid = value;
    }
    @ORColumn(columnName = "zid", dataBaseType = DatabaseType.DB_Integer)
    private int Zid;
    public int getZid() {
        return Zid;
    }
    public void setZid(int value) {
        notifyPropertyChanged("Zid", value, Zid);
        Zid = value;
    }
    /**
     * A null Datum makes vorabmodus return true, and it is written as 00010101 in the MobiData
     * line.
     */
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;
    public Date getDatum() {
        return Datum;
    }
    public void setDatum(Date value) {
        notifyPropertyChanged("Datum", value, Datum);
        Datum = value;
    }
    /**
     * Written as the last MobiData field via Integer.toString, without padding, so 45 minutes
     * becomes 45.
     */
    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;
    public int getMinuten() {
        return Minuten;
    }
    public void setMinuten(int value) {
        notifyPropertyChanged("Minuten", value, Minuten);
        Minuten = value;
    }
    /**
     * Foreign key holding a Filiale GUID. setFiliale keeps it in step with the related object, and
     * toMobiDataString fetches the Filiale by it when needed.
     */
    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;
    public String getFidfiliale() {
        return Fidfiliale;
    }
    public void setFidfiliale(String value) {
        notifyPropertyChanged("Fidfiliale", value, Fidfiliale);
        Fidfiliale = value;
    }
    /**
     * Foreign key holding the Schueler GUID that the ORRelation on the Schueler field names as its
     * foreignKeyFieldName.
     */
    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;
    public String getFidschueler() {
        return Fidschueler;
    }
    public void setFidschueler(String value) {
        notifyPropertyChanged("Fidschueler", value, Fidschueler);
        Fidschueler = value;
    }
    /**
     * Written as the sixth MobiData field through Global.getCurrencyString with false as its
     * second argument.
     */
    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;
    public double getBetrag() {
        return Betrag;
    }
    public void setBetrag(double value) {
        notifyPropertyChanged("Betrag", value, Betrag);
        Betrag = value;
    }
    @ORColumn(columnName = "zahlung", dataBaseType = DatabaseType.DB_Float)
    private double Zahlung;
    public double getZahlung() {
        return Zahlung;
    }
    public void setZahlung(double value) {
        notifyPropertyChanged("Zahlung", value, Zahlung);
        Zahlung = value;
    }
    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;
    public int getKonto() {
        return Konto;
    }
    public void setKonto(int value) {
        notifyPropertyChanged("Konto", value, Konto);
        Konto = value;
    }
    /**
     * Foreign key to steuersaetze.guid, kept in step by setSteuersatz.
     */
    @ORColumn(columnName = "fidsteuer", dataBaseType = DatabaseType.DB_Text)
    private String Fidsteuer;
    public String getFidsteuer() {
        return Fidsteuer;
    }
    public void setFidsteuer(String value) {
        notifyPropertyChanged("Fidsteuer", value, Fidsteuer);
        Fidsteuer = value;
    }
    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;
    public String getFidfahrlehrer() {
        return Fidfahrlehrer;
    }
    public void setFidfahrlehrer(String value) {
        notifyPropertyChanged("Fidfahrlehrer", value, Fidfahrlehrer);
        Fidfahrlehrer = value;
    }
    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;
    public String getBeschreibung() {
        return Beschreibung;
    }
    public void setBeschreibung(String value) {
        notifyPropertyChanged("Beschreibung", value, Beschreibung);
        Beschreibung = value;
    }
    /**
     * Two-letter code such as ST or ZG. getLeistungstyp maps it to the enum and throws for any
     * code outside the fifteen it knows.
     */
    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;
    public String getLeistungstypkennzeichen() {
        return Leistungstypkennzeichen;
    }
    public void setLeistungstypkennzeichen(String value) {
        notifyPropertyChanged("Leistungstypkennzeichen", value, Leistungstypkennzeichen);
        Leistungstypkennzeichen = value;
    }
    @ORColumn(columnName = "fidausbildungsklasse", dataBaseType = DatabaseType.DB_Text)
    private String Fidausbildungsklasse;
    /**
     * GUID der Ausbildungsklasse
     */
    public String getFidausbildungsklasse() {
        return Fidausbildungsklasse;
    }
    /**
     * GUID der Ausbildungsklasse
     */
    public void setFidausbildungsklasse(String value) {
        notifyPropertyChanged("Fidausbildungsklasse", value, Fidausbildungsklasse);
        Fidausbildungsklasse = value;
    }
    /**
     * Holds one of the Erfassungsart_ constants declared at the end of the class. init chooses
     * between NL and EL.
     */
    @ORColumn(columnName = "erfassungsartkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Erfassungsartkennzeichen;
    public String getErfassungsartkennzeichen() {
        return Erfassungsartkennzeichen;
    }
    public void setErfassungsartkennzeichen(String value) {
        notifyPropertyChanged("Erfassungsartkennzeichen", value, Erfassungsartkennzeichen);
        Erfassungsartkennzeichen = value;
    }
    @ORColumn(columnName = "vk", dataBaseType = DatabaseType.DB_Text)
    private String Vk;
    public String getVk() {
        return Vk;
    }
    public void setVk(String value) {
        notifyPropertyChanged("Vk", value, Vk);
        Vk = value;
    }
    @ORColumn(columnName = "rstatus", dataBaseType = DatabaseType.DB_Text)
    private String Rstatus;
    public String getRstatus() {
        return Rstatus;
    }

    public void setRstatus(String value) {
        notifyPropertyChanged("Rstatus", value, Rstatus);
        Rstatus = value;
    }

    /**
     * The sign of this value drives init: positive means EL, zero or negative means NL. It is also
     * written unchanged as the ninth MobiData field.
     */
    @ORColumn(columnName = "fsmid", dataBaseType = DatabaseType.DB_Integer)
    private int Fsmid;
    public int getFsmid() {
        return Fsmid;
    }

    public void setFsmid(int value) {
        notifyPropertyChanged("Fsmid", value, Fsmid);
        Fsmid = value;
    }
    /**
     * Joins schueler.guid with the Fidschueler field. The matching getter appears further down,
     * after Rechnungsnummer.
     */
    @ORRelation(dataObjectClass = Schueler.class, primaryKeyTableName = "schueler", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidschueler")
    private Schueler Schueler;
    public void setSchueler(Schueler value) {
        notifyPropertyChanged("Schueler", value, Schueler);
        Schueler = value;
        // Copies the related GUID into the foreign-key column, or sets it to null when the
        // relation is removed, so the stored key matches the object set here. The other relation
        // setters below do the same for their own key fields.
        this.setFidschueler(value != null ? value.getGuid() : null);
    }
    @ORRelation(dataObjectClass = Fahrlehrer.class, primaryKeyTableName = "fahrlehrer", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidfahrlehrer")
    private Fahrlehrer Fahrlehrer;
    public Fahrlehrer getFahrlehrer() {
        return Fahrlehrer;
    }
    public void setFahrlehrer(Fahrlehrer value) {
        notifyPropertyChanged("Fahrlehrer", value, Fahrlehrer);
        Fahrlehrer = value;
        this.setFidfahrlehrer(value != null ? value.getGuid() : null);
    }
    @ORRelation(dataObjectClass = Steuersatz.class, primaryKeyTableName = "steuersaetze", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidsteuer")
    private Steuersatz Steuersatz;
    public Steuersatz getSteuersatz() {
        return Steuersatz;
    }
    public void setSteuersatz(Steuersatz value) {
        notifyPropertyChanged("Steuersatz", value, Steuersatz);
        Steuersatz = value;
        this.setFidsteuer(value != null ? value.getGuid() : null);
    }
    @ORRelation(dataObjectClass = Filiale.class, primaryKeyTableName = "filialen", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidfiliale")
    private Filiale Filiale;
    public Filiale getFiliale() {
        return Filiale;
    }
    public void setFiliale(Filiale value) {
        notifyPropertyChanged("Filiale", value, Filiale);
        Filiale = value;
        this.setFidfiliale(value != null ? value.getGuid() : null);
    }

    @ORRelation(dataObjectClass = Ausbildungsklasse.class, primaryKeyTableName = "ausbildungsklassen", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidausbildungsklasse")
    private Ausbildungsklasse Ausbildungsklasse;
    public Ausbildungsklasse getAusbildungsklasse() {
        return Ausbildungsklasse;
    }
    public void setAusbildungsklasse(Ausbildungsklasse value) {
        notifyPropertyChanged("Ausbildungsklasse", value, Ausbildungsklasse);
        Ausbildungsklasse = value;
        this.setFidausbildungsklasse(value != null ? value.getGuid() : null);
    }

    /**
     * Written as the eleventh MobiData field.
     */
    @ORColumn(columnName = "rechnungsnummer", dataBaseType = DatabaseType.DB_Integer)
    private int Rechnungsnummer;

    public int getRechnungsnummer() {
        return Rechnungsnummer;
    }

    public void setRechnungsnummer(int value) {
        notifyPropertyChanged("Rechnungsnummer", value, Rechnungsnummer);
        Rechnungsnummer = value;
    }

    public Schueler getSchueler() {
        return Schueler;
    }

    /**
     * Written as the eighth MobiData field through Global.getBooleanString.
     */
    @ORColumn(columnName = "berechnet", dataBaseType = DatabaseType.DB_Bool)
    private boolean Berechnet;

    public boolean getBerechnet() {
        return Berechnet;
    }

    public void setBerechnet(boolean value) {
        notifyPropertyChanged("Berechnet", value, Berechnet);
        Berechnet = value;
    }

    /**
     * Written as the twelfth MobiData field, using the same 00010101 default as Datum when null.
     */
    @ORColumn(columnName = "rechnungsdatum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Rechnungsdatum;

    public Date getRechnungsdatum() {
        return Rechnungsdatum;
    }

    public void setRechnungsdatum(Date value) {
        notifyPropertyChanged("Rechnungsdatum", value, Rechnungsdatum);
        Rechnungsdatum = value;
    }

    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;

    public Date getLast_change() {
        return Last_change;
    }

    public void setLast_change(Date value) {
        notifyPropertyChanged("Last_change", value, Last_change);
        Last_change = value;
    }


    /**
     * Routes Fsmid through its setter, so the default 0 is also reported to notifyPropertyChanged.
     * init later reads 0 as a new record.
     */
    public Leistung() {
        this.setFsmid( 0);
    }

    /**
     * Sets only the GUID. Fsmid keeps Java's default 0, so init also treats this record as new.
     */
    public Leistung(String guid) {
        this.setGuid(guid);
    }

    /**
     * Erfassungsart anhand der Fsmid setzen
     */
    public void init(Context context) throws Exception {
        // Example: Fsmid -3 and Fsmid 0 both give NL, and Fsmid 12 gives EL. Both the zero branch
        // and the negative branch end in NL.
        if (this.getFsmid() != 0) {
            if(this.getFsmid() < 0) {
                this.setErfassungsartkennzeichen(Erfassungsart_NeuerLeistungssatz);
            } else {
                this.setErfassungsartkennzeichen(Erfassungsart_GeaenderterLeistungssatz);
            }
        } else {
            this.setErfassungsartkennzeichen(Erfassungsart_NeuerLeistungssatz);
        }
        // Runs last, after the setter call above has already sent its change notification.
        this.setDirty(false);
    }

    /**
     * True only while Datum is null. It reads the field directly rather than the getter.
     */
    public boolean vorabmodus() {
        return this.Datum == null;
    }

    /**
     * Der Leistungstyp der Leistung als Enumeration
     */
    public Leistungstyp getLeistungstyp() {
        // Delegates to the static mapper, so an unknown code throws InvalidParameterException and
        // a null code throws NullPointerException from equals.
        return getLeistungstyp(this.Leistungstypkennzeichen);
    }

    /**
     * MobiData Transaktionslogzeile für die Leistung
     */
    public String toMobiDataString(Context context) throws Exception {
        /// <summary>Leistungstyp BM GG ...</summary>
        String lTyp;
        /// <summary>Filiale 001,002,003</summary>
        String fil;
        /// <summary>Ausbildungsklasse A, A1,A3,M,M1,C,C1,CE,C1E,T,D,AM</summary>
        String Klasse = "";
        String bezeichnung = "";
        String steuersaetzez =  "";
        String karteinummerdesschuelerszuglezahlungemp = "";
        String lehrer = "";
        String gutscheinz = "0";

        // The type code is padded to width 2 through Global.rightPad.
        lTyp = Global.rightPad(this.getLeistungstypkennzeichen(), 2);
        Filiale filiale = this.getFiliale();
        // The cached Filiale is reused only when it is set and getGuid() returns the very same
        // String object held in Fidfiliale, since != compares references. Otherwise getItemByGuid
        // is asked for the Filiale with that GUID. The four lookups below follow the same pattern.
        if(filiale == null || filiale.getGuid() != this.Fidfiliale){
            filiale = getItemByGuid(context, Filiale.class, this.Fidfiliale);
        }

        // When no Filiale resolves, an empty string padded to width 3 is used.
        fil = Global.rightPad(filiale != null ? filiale.getKennung() : "", 3);
        Ausbildungsklasse ausbildungsklasse = this.getAusbildungsklasse();
        if(ausbildungsklasse == null || ausbildungsklasse.getGuid() != this.Fidausbildungsklasse){
            ausbildungsklasse = getItemByGuid(context, Ausbildungsklasse.class, this.Fidausbildungsklasse);
        }
        // The class code is padded to width 2, or is an empty padded string when no class
        // resolves.
        Klasse = Global.rightPad(ausbildungsklasse != null ? ausbildungsklasse.getKennung() : "", 2);
        bezeichnung = this.getBeschreibung()  != null ? this.getBeschreibung() : "";
        Steuersatz steuersatz= this.getSteuersatz();
        if(steuersatz == null || steuersatz.getGuid() != this.Fidsteuer){
            steuersatz = getItemByGuid(context, Steuersatz.class, this.Fidsteuer);
        }
        // The tax code is taken unpadded, unlike the branch, class and teacher codes.
        steuersaetzez = steuersatz != null ? steuersatz.getKennung() : "";
        Schueler schueler = this.getSchueler();
        if(schueler == null || schueler.getGuid() != this.Fidschueler){
            schueler = getItemByGuid(context, Schueler.class, this.Fidschueler);
        }
        // Uses the student's Karteinr as a decimal string, or an empty string when no student
        // resolves.
        karteinummerdesschuelerszuglezahlungemp = schueler != null ? Integer.toString(schueler.getKarteinr()) : "";
        Fahrlehrer fahrlehrer= this.getFahrlehrer();
        if(fahrlehrer == null || fahrlehrer.getGuid() != this.Fidfahrlehrer){
            fahrlehrer = getItemByGuid(context, Fahrlehrer.class, this.Fidfahrlehrer);
        }
        lehrer = Global.rightPad(fahrlehrer != null ? fahrlehrer.getKennung() : "",2);

        // Builds sixteen fields, each followed by a pipe, in this order: date, type, branch,
        // class, description, amount, tax code, billed flag, Fsmid, a constant 0, invoice number,
        // invoice date, gutscheinz (fixed at 0), card number, teacher code and minutes. Missing
        // dates become 00010101.
        return String.format(Locale.GERMAN,
                "%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
                this.getDatum() != null ?
                        Global.MobiDataDateFormat.format(this.getDatum()) :
                        "00010101",
                lTyp,
                fil,
                Klasse,
                bezeichnung,
                Global.getCurrencyString(this.getBetrag(), false),
                steuersaetzez,
                Global.getBooleanString(this.getBerechnet()),
                this.getFsmid(),
                "0",
                this.getRechnungsnummer(),
                this.getRechnungsdatum() != null ?
                        Global.MobiDataDateFormat.format(this.getRechnungsdatum()) :
                        "00010101",
                gutscheinz,
                karteinummerdesschuelerszuglezahlungemp,
                lehrer,
                Integer.toString(this.getMinuten())

        );
    }

    /**
     * Der Leistungstyp zum Leistungstypkennzeichen als Enumeration
     */
    public static Leistungstyp getLeistungstyp(String leistungstypkennzeichen) {
        // Compares with exact, case-sensitive equals. Because the fifteen codes are distinct, at
        // most one branch matches. Example: FT gives LehrerTheorie. Alle has no code.
        Leistungstyp result;
        if (leistungstypkennzeichen.equals("BM"))
        {
            result = Leistungstyp.Bemerkung;
        }
        else if (leistungstypkennzeichen.equals("ZG"))
        {
            result = Leistungstyp.Zahlung;
        }
        else if (leistungstypkennzeichen.equals("PR"))
        {
            result = Leistungstyp.Pruefung;
        }
        else if (leistungstypkennzeichen.equals("PP"))
        {
            result = Leistungstyp.GeplantePruefung;
        }
        else if (leistungstypkennzeichen.equals("ST"))
        {
            result = Leistungstyp.Fahrstunde;
        }
        else if (leistungstypkennzeichen.equals("TH"))
        {
            result = Leistungstyp.Theoriestunde;
        }
        else if (leistungstypkennzeichen.equals("SF"))
        {
            result = Leistungstyp.SonstigeTaetigkeit;
        }
        else if (leistungstypkennzeichen.equals("SG"))
        {
            result = Leistungstyp.SonstigeGebuehr;
        }
        else if (leistungstypkennzeichen.equals("TB"))
        {
            result = Leistungstyp.Testbogen;
        }
        else if (leistungstypkennzeichen.equals("LM"))
        {
            result = Leistungstyp.Lehrmaterial;
        }
        else if (leistungstypkennzeichen.equals("RG"))
        {
            result = Leistungstyp.Rechnung;
        }
        else if (leistungstypkennzeichen.equals("EA"))
        {
            result = Leistungstyp.Einzugsauftrag;
        }
        else if (leistungstypkennzeichen.equals("MA"))
        {
            result = Leistungstyp.Mahnung;
        }
        else if (leistungstypkennzeichen.equals("FT"))
        {
            result = Leistungstyp.LehrerTheorie;
        }
        else if (leistungstypkennzeichen.equals("GG"))
        {
            result = Leistungstyp.Grundgebuehr;
        }
        else
        {
            // Any other string ends here, including lowercase st or a padded value such as "ST ".
            throw new InvalidParameterException("Unknown Leistungstyp " + leistungstypkennzeichen);
        }

        return result;
    }

    /**
     * Leistungssatzkennzeichen für Gebührentyp
     */
    public static String getLeistungstypekennzeichen(Gebuehr.Gebuehrentyp tp)
    {
        // Only SonstigeGebuehr, Lehrmaterial and Grundgebuehr map to a code, each through the
        // Leistungstyp overload below. Every other Gebuehrentyp returns null.
        String result = null;
        switch (tp)
        {
            case SonstigeGebuehr: result = getLeistungstypekennzeichen(Leistungstyp.SonstigeGebuehr); break;
            case Lehrmaterial: result = getLeistungstypekennzeichen(Leistungstyp.Lehrmaterial); break;
            case Grundgebuehr: result = getLeistungstypekennzeichen(Leistungstyp.Grundgebuehr); break;
                default: break;
        }
        return result;
    }

    /**
     * Leistungssatzkennzeichen für Leistungstyp
     */
    public static String getLeistungstypekennzeichen(Leistungstyp tp)
    {
        // Inverse of getLeistungstyp for fifteen enum values. Alle has no case and returns null.
        // Example: Grundgebuehr gives GG, and getLeistungstyp("GG") returns Grundgebuehr again.
        String result = null;
        switch (tp)
        {
            case Fahrstunde: result = "ST"; break;
            case Theoriestunde: result = "TH"; break;
            case LehrerTheorie: result = "FT"; break;
            case Pruefung: result = "PR"; break;
            case GeplantePruefung: result = "PP"; break;
            case Zahlung: result = "ZG"; break;
            case Rechnung: result = "RG"; break;
            case Lehrmaterial: result = "LM"; break;
            case SonstigeGebuehr: result = "SG"; break;
            case Grundgebuehr: result = "GG"; break;
            case Testbogen: result = "TB"; break;
            case Bemerkung: result = "BM"; break;
            case Mahnung: result = "MA"; break;
            case Einzugsauftrag: result = "EA"; break;
            case SonstigeTaetigkeit: result = "SF"; break;
        }
        return result;
    }

    /**
     * Values stored in Erfassungsartkennzeichen. init sets NL or EL depending on the sign of
     * Fsmid.
     */
    public static final String Erfassungsart_NeuerLeistungssatz = "NL";
    public static final String Erfassungsart_GeaenderterLeistungssatz = "EL";
    public static final String Erfassungsart_GeloeschterLeistungssatz = "GL";

}
