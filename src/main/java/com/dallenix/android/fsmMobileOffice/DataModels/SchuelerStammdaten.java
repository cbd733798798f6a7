/*
 * Maps one row of the table schuelerstammdaten to a Java object for the ORMapper library, with
 * each annotated private field naming its column and storage type and the "_id" column serving as
 * primary key. Every setter passes the property name, the new value and the still-current old
 * value to the inherited notifyPropertyChanged before it overwrites the field. Getters return the
 * fields directly, with no conversion or defaulting. Two derived accessors at the end compute an
 * outstanding amount from two stored amounts and test the Atype code. No method here reads or
 * writes the database itself; state lives only in the fields.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * The primaryKeyColumn value must match the column named on the Id field below ("_id"). Renaming
 * only one side would leave the mapper with a key column that no field carries.
 */
@ORObject(tableName = "schuelerstammdaten", primaryKeyColumn = "_id")
public class SchuelerStammdaten extends DataObject {

    /**
     * Kostentraeger is declared here, but its getter and setter sit further down beside the other
     * payer fields. As an int mapped to an integer column it reads 0 until it is set or loaded.
     */
    @ORColumn(columnName = "kostentraeger", dataBaseType = DatabaseType.DB_Integer)
    private int Kostentraeger;

    /**
     * Overrides the base-class id accessor so that DataObject code reads the primary key from this
     * class's own Id field.
     */
    @Override
    public int getId() {
        return Id;
    }
    /**
     * Base-class id setter, overridden so that DataObject code writes the key into this class's
     * own field.
     */
    @Override
    public void setId(int id) {
        // The change is reported before the assignment, so the third argument is still the
        // previous id. If the two lines were swapped, the new id would be passed as both the new
        // and the old value.
        notifyPropertyChanged("Id", id, Id);
        Id = id;
    }
    /**
     * The column "_id" is the one the class annotation names as primary key. The field is declared
     * after its accessors, which Java permits.
     */
    @ORColumn(columnName = "_id",dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    /**
     * Returns the stored identifier string as is, or null if none has been set or loaded.
     */
    @Override
    public String getGuid() { return Guid; }
    @Override
    public void setGuid(String guid) {
        // Reports the change with the old Guid before replacing it, in the same order as setId.
        notifyPropertyChanged("Guid", guid, Guid);
        Guid = guid;
    }
    /**
     * Stored in a text column; nothing in this class generates or validates the value.
     */
    @ORColumn(columnName = "guid",dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    /**
     * Like every text field here, this one is a plain String that defaults to null until it is set
     * or loaded.
     */
    @ORColumn(columnName = "erteilungsart", dataBaseType = DatabaseType.DB_Text)
    private String Erteilungsart;
    public String getErteilungsart(){return Erteilungsart;}
    public void setErteilungsart(String value){
        // Same pattern as every setter below. The string passed as property name is the Java field
        // name, not the column name, and the field still holds the old value at the call. A copied
        // setter that keeps a stale name string would report its change under the wrong property.
        notifyPropertyChanged("Erteilungsart", value, this.Erteilungsart);
        this.Erteilungsart = value;
    }

    /**
     * Date fields map to DateTime columns; they hold null until they are set or loaded.
     */
    @ORColumn(columnName = "anmeldedatum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Anmeldedatum;
    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this object's
     * state without any notification.
     */
    public Date getAnmeldedatum(){return Anmeldedatum;}
    /**
     * Stores the caller's Date reference directly. Changing that Date afterwards alters this field
     * without another notifyPropertyChanged call.
     */
    public void setAnmeldedatum(Date value){
        notifyPropertyChanged("Anmeldedatum", value, this.Anmeldedatum);
        this.Anmeldedatum = value;
    }

    /**
     * Kurs is a free text column; no format is enforced here.
     */
    @ORColumn(columnName = "kurs", dataBaseType = DatabaseType.DB_Text)
    private String Kurs;
    public String getKurs(){return Kurs;}
    public void setKurs(String value){
        notifyPropertyChanged("Kurs", value, this.Kurs);
        this.Kurs = value;
    }

    @ORColumn(columnName = "anrede", dataBaseType = DatabaseType.DB_Text)
    private String Anrede;
    public String getAnrede(){return Anrede;}
    public void setAnrede(String value){
        notifyPropertyChanged("Anrede", value, this.Anrede);
        this.Anrede = value;
    }

    @ORColumn(columnName = "weiterevornamen", dataBaseType = DatabaseType.DB_Text)
    private String Weiterevornamen;
    public String getWeiterevornamen(){return Weiterevornamen;}
    public void setWeiterevornamen(String value){
        notifyPropertyChanged("Weiterevornamen", value, this.Weiterevornamen);
        this.Weiterevornamen = value;
    }

    @ORColumn(columnName = "email", dataBaseType = DatabaseType.DB_Text)
    private String Email;
    public String getEmail(){return Email;}
    public void setEmail(String value){
        notifyPropertyChanged("Email", value, this.Email);
        this.Email = value;
    }

    /**
     * Stored as text exactly as given; no lookup or validation happens in this class.
     */
    @ORColumn(columnName = "staatsangehoerigkeit", dataBaseType = DatabaseType.DB_Text)
    private String Staatsangehoerigkeit;
    public String getStaatsangehoerigkeit(){return Staatsangehoerigkeit;}
    public void setStaatsangehoerigkeit(String value){
        notifyPropertyChanged("Staatsangehoerigkeit", value, this.Staatsangehoerigkeit);
        this.Staatsangehoerigkeit = value;
    }

    @ORColumn(columnName = "behoerde", dataBaseType = DatabaseType.DB_Text)
    private String Behoerde;
    public String getBehoerde(){return Behoerde;}
    public void setBehoerde(String value){
        notifyPropertyChanged("Behoerde", value, this.Behoerde);
        this.Behoerde = value;
    }

    @ORColumn(columnName = "sprache", dataBaseType = DatabaseType.DB_Text)
    private String Sprache;
    public String getSprache(){return Sprache;}
    public void setSprache(String value){
        notifyPropertyChanged("Sprache", value, this.Sprache);
        this.Sprache = value;
    }

    /**
     * The property name differs from its column. The field AnmeldegrundName maps to the column
     * "anmeldegrund", and notifications use "AnmeldegrundName", so code matching on notified names
     * must use the field name, not the column name.
     */
    @ORColumn(columnName = "anmeldegrund", dataBaseType = DatabaseType.DB_Text)
    private String AnmeldegrundName;
    public String getAnmeldegrundName(){return AnmeldegrundName;}
    public void setAnmeldegrundName(String value){
        // The notified name is "AnmeldegrundName", matching the field rather than the
        // "anmeldegrund" column.
        notifyPropertyChanged("AnmeldegrundName", value, this.AnmeldegrundName);
        this.AnmeldegrundName = value;
    }

    @ORColumn(columnName = "geburtsort", dataBaseType = DatabaseType.DB_Text)
    private String Geburtsort;
    public String getGeburtsort(){return Geburtsort;}
    public void setGeburtsort(String value){
        notifyPropertyChanged("Geburtsort", value, this.Geburtsort);
        this.Geburtsort = value;
    }

    @ORColumn(columnName = "geburtsname", dataBaseType = DatabaseType.DB_Text)
    private String Geburtsname;
    public String getGeburtsname(){return Geburtsname;}
    public void setGeburtsname(String value){
        notifyPropertyChanged("Geburtsname", value, this.Geburtsname);
        this.Geburtsname = value;
    }

    /**
     * Zusatzfeld1 to Zusatzfeld3 are three independent text columns with identical accessors;
     * nothing links their contents.
     */
    @ORColumn(columnName = "zusatzfeld1", dataBaseType = DatabaseType.DB_Text)
    private String Zusatzfeld1;
    public String getZusatzfeld1(){return Zusatzfeld1;}
    public void setZusatzfeld1(String value){
        notifyPropertyChanged("Zusatzfeld1", value, this.Zusatzfeld1);
        this.Zusatzfeld1 = value;
    }

    @ORColumn(columnName = "zusatzfeld2", dataBaseType = DatabaseType.DB_Text)
    private String Zusatzfeld2;
    public String getZusatzfeld2(){return Zusatzfeld2;}
    public void setZusatzfeld2(String value){
        notifyPropertyChanged("Zusatzfeld2", value, this.Zusatzfeld2);
        this.Zusatzfeld2 = value;
    }

    @ORColumn(columnName = "zusatzfeld3", dataBaseType = DatabaseType.DB_Text)
    private String Zusatzfeld3;
    public String getZusatzfeld3(){return Zusatzfeld3;}
    public void setZusatzfeld3(String value){
        notifyPropertyChanged("Zusatzfeld3", value, this.Zusatzfeld3);
        this.Zusatzfeld3 = value;
    }

    /**
     * Text column; a related date is kept separately in Ruecklauf_datum.
     */
    @ORColumn(columnName = "ruecklaufnummer", dataBaseType = DatabaseType.DB_Text)
    private String Ruecklaufnummer;
    public String getRuecklaufnummer(){return Ruecklaufnummer;}
    public void setRuecklaufnummer(String value){
        notifyPropertyChanged("Ruecklaufnummer", value, this.Ruecklaufnummer);
        this.Ruecklaufnummer = value;
    }

    @ORColumn(columnName = "vorhandeneklassen", dataBaseType = DatabaseType.DB_Text)
    private String Vorhandeneklassen;
    public String getVorhandeneklassen(){return Vorhandeneklassen;}
    public void setVorhandeneklassen(String value){
        notifyPropertyChanged("Vorhandeneklassen", value, this.Vorhandeneklassen);
        this.Vorhandeneklassen = value;
    }

    /**
     * A DateTime column kept apart from Ausstellungsbehoerde, which holds text.
     */
    @ORColumn(columnName = "ausstellungsdatum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Ausstellungsdatum;
    public Date getAusstellungsdatum(){return Ausstellungsdatum;}
    public void setAusstellungsdatum(Date value){
        notifyPropertyChanged("Ausstellungsdatum", value, this.Ausstellungsdatum);
        this.Ausstellungsdatum = value;
    }

    @ORColumn(columnName = "ausstellungsbehoerde", dataBaseType = DatabaseType.DB_Text)
    private String Ausstellungsbehoerde;
    public String getAusstellungsbehoerde(){return Ausstellungsbehoerde;}
    public void setAusstellungsbehoerde(String value){
        notifyPropertyChanged("Ausstellungsbehoerde", value, this.Ausstellungsbehoerde);
        this.Ausstellungsbehoerde = value;
    }

    /**
     * Typed as Date and mapped to a DateTime column, so it holds a point in time, not a duration.
     */
    @ORColumn(columnName = "probezeit", dataBaseType = DatabaseType.DB_DateTime)
    private Date Probezeit;
    public Date getProbezeit(){return Probezeit;}
    public void setProbezeit(Date value){
        notifyPropertyChanged("Probezeit", value, this.Probezeit);
        this.Probezeit = value;
    }

    /**
     * Bankname, Kontoinhaber, Blz and Kontonummer are separate text columns; nothing here checks
     * that they belong together.
     */
    @ORColumn(columnName = "bankname", dataBaseType = DatabaseType.DB_Text)
    private String Bankname;
    public String getBankname(){return Bankname;}
    public void setBankname(String value){
        notifyPropertyChanged("Bankname", value, this.Bankname);
        this.Bankname = value;
    }

    @ORColumn(columnName = "kontoinhaber", dataBaseType = DatabaseType.DB_Text)
    private String Kontoinhaber;
    public String getKontoinhaber(){return Kontoinhaber;}
    public void setKontoinhaber(String value){
        notifyPropertyChanged("Kontoinhaber", value, this.Kontoinhaber);
        this.Kontoinhaber = value;
    }

    /**
     * Kept as text, so the characters are stored exactly as given, including any leading zeros
     * that an integer type would drop.
     */
    @ORColumn(columnName = "blz", dataBaseType = DatabaseType.DB_Text)
    private String Blz;
    public String getBlz(){return Blz;}
    public void setBlz(String value){
        notifyPropertyChanged("Blz", value, this.Blz);
        this.Blz = value;
    }

    /**
     * The four Rechnungsanschrift_ fields are independent text columns, and any of them can be
     * null while the others are set.
     */
    @ORColumn(columnName = "rechnungsanschrift_name", dataBaseType = DatabaseType.DB_Text)
    private String Rechnungsanschrift_name;
    public String getRechnungsanschrift_name(){return Rechnungsanschrift_name;}
    public void setRechnungsanschrift_name(String value){
        notifyPropertyChanged("Rechnungsanschrift_name", value, this.Rechnungsanschrift_name);
        this.Rechnungsanschrift_name = value;
    }

    @ORColumn(columnName = "rechnungsanschrift_firma", dataBaseType = DatabaseType.DB_Text)
    private String Rechnungsanschrift_firma;
    public String getRechnungsanschrift_firma(){return Rechnungsanschrift_firma;}
    public void setRechnungsanschrift_firma(String value){
        notifyPropertyChanged("Rechnungsanschrift_firma", value, this.Rechnungsanschrift_firma);
        this.Rechnungsanschrift_firma = value;
    }

    @ORColumn(columnName = "rechnungsanschrift_strasse", dataBaseType = DatabaseType.DB_Text)
    private String Rechnungsanschrift_strasse;
    public String getRechnungsanschrift_strasse(){return Rechnungsanschrift_strasse;}
    public void setRechnungsanschrift_strasse(String value){
        notifyPropertyChanged("Rechnungsanschrift_strasse", value, this.Rechnungsanschrift_strasse);
        this.Rechnungsanschrift_strasse = value;
    }

    @ORColumn(columnName = "rechnungsanschrift_ort", dataBaseType = DatabaseType.DB_Text)
    private String Rechnungsanschrift_ort;
    public String getRechnungsanschrift_ort(){return Rechnungsanschrift_ort;}
    public void setRechnungsanschrift_ort(String value){
        notifyPropertyChanged("Rechnungsanschrift_ort", value, this.Rechnungsanschrift_ort);
        this.Rechnungsanschrift_ort = value;
    }

    /**
     * Accessors for the int field declared at the top of the class. The notified name
     * "Kostentraeger" matches that field.
     */
    public int getKostentraeger(){return Kostentraeger;}
    public void setKostentraeger(int value){
        // The int values are passed to notifyPropertyChanged like the object-typed values
        // elsewhere, again with the old value read before the assignment.
        notifyPropertyChanged("Kostentraeger", value, this.Kostentraeger);
        this.Kostentraeger = value;
    }

    /**
     * Price list 1 has a name and an individual-prices flag but, unlike lists 2 and 3, no
     * valid-from date field.
     */
    @ORColumn(columnName = "preisliste1", dataBaseType = DatabaseType.DB_Text)
    private String Preisliste1;
    public String getPreisliste1(){return Preisliste1;}
    public void setPreisliste1(String value){
        notifyPropertyChanged("Preisliste1", value, this.Preisliste1);
        this.Preisliste1 = value;
    }

    /**
     * Boolean columns map to Java boolean, which defaults to false, so an unset flag cannot be
     * told apart from an explicit false.
     */
    @ORColumn(columnName = "individuelle_preise1", dataBaseType = DatabaseType.DB_Bool)
    private boolean Individuelle_preise1;
    /**
     * This boolean getter uses the get prefix rather than is; callers and any name-based lookup
     * must use getIndividuelle_preise1.
     */
    public boolean getIndividuelle_preise1(){return Individuelle_preise1;}
    public void setIndividuelle_preise1(boolean value){
        notifyPropertyChanged("Individuelle_preise1", value, this.Individuelle_preise1);
        this.Individuelle_preise1 = value;
    }

    /**
     * Second price list, paired with Individuelle_preise2 and the valid-from date
     * Liste2_gueltig_ab below.
     */
    @ORColumn(columnName = "preisliste2", dataBaseType = DatabaseType.DB_Text)
    private String Preisliste2;
    public String getPreisliste2(){return Preisliste2;}
    public void setPreisliste2(String value){
        notifyPropertyChanged("Preisliste2", value, this.Preisliste2);
        this.Preisliste2 = value;
    }

    @ORColumn(columnName = "individuelle_preise2", dataBaseType = DatabaseType.DB_Bool)
    private boolean Individuelle_preise2;
    public boolean getIndividuelle_preise2(){return Individuelle_preise2;}
    public void setIndividuelle_preise2(boolean value){
        notifyPropertyChanged("Individuelle_preise2", value, this.Individuelle_preise2);
        this.Individuelle_preise2 = value;
    }

    /**
     * Valid-from date for price list 2. It is a plain field, and no code here switches lists when
     * the date passes.
     */
    @ORColumn(columnName = "liste2_gueltig_ab", dataBaseType = DatabaseType.DB_DateTime)
    private Date Liste2_gueltig_ab;
    public Date getListe2_gueltig_ab(){return Liste2_gueltig_ab;}
    public void setListe2_gueltig_ab(Date value){
        notifyPropertyChanged("Liste2_gueltig_ab", value, this.Liste2_gueltig_ab);
        this.Liste2_gueltig_ab = value;
    }

    /**
     * Third price list. Its flag and valid-from date are declared after the Fidfahrlehrer fields,
     * not directly next to it.
     */
    @ORColumn(columnName = "preisliste3", dataBaseType = DatabaseType.DB_Text)
    private String Preisliste3;
    public String getPreisliste3(){return Preisliste3;}
    public void setPreisliste3(String value){
        notifyPropertyChanged("Preisliste3", value, this.Preisliste3);
        this.Preisliste3 = value;
    }

    /**
     * Fidfahrlehrer1 and Fidfahrlehrer2 are text columns, not integer keys, so any value is stored
     * as given.
     */
    @ORColumn(columnName = "fidfahrlehrer1", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer1;
    public String getFidfahrlehrer1(){return Fidfahrlehrer1;}
    public void setFidfahrlehrer1(String value){
        notifyPropertyChanged("Fidfahrlehrer1", value, this.Fidfahrlehrer1);
        this.Fidfahrlehrer1 = value;
    }

    @ORColumn(columnName = "fidfahrlehrer2", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer2;
    public String getFidfahrlehrer2(){return Fidfahrlehrer2;}
    public void setFidfahrlehrer2(String value){
        notifyPropertyChanged("Fidfahrlehrer2", value, this.Fidfahrlehrer2);
        this.Fidfahrlehrer2 = value;
    }

    @ORColumn(columnName = "individuelle_preise3", dataBaseType = DatabaseType.DB_Bool)
    private boolean Individuelle_preise3;
    public boolean getIndividuelle_preise3(){return Individuelle_preise3;}
    public void setIndividuelle_preise3(boolean value){
        notifyPropertyChanged("Individuelle_preise3", value, this.Individuelle_preise3);
        this.Individuelle_preise3 = value;
    }

    /**
     * Valid-from date for price list 3, handled like Liste2_gueltig_ab.
     */
    @ORColumn(columnName = "liste3_gueltig_ab", dataBaseType = DatabaseType.DB_DateTime)
    private Date Liste3_gueltig_ab;
    public Date getListe3_gueltig_ab(){return Liste3_gueltig_ab;}
    public void setListe3_gueltig_ab(Date value){
        notifyPropertyChanged("Liste3_gueltig_ab", value, this.Liste3_gueltig_ab);
        this.Liste3_gueltig_ab = value;
    }

    /**
     * getOffen subtracts Gezahlt from this amount. For example, 500.0 due and 320.5 paid give
     * 179.5, and 300.0 due with 350.0 paid gives -50.0. Both fields default to 0.0, so a fresh
     * object reports 0.0 open.
     */
    @ORColumn(columnName = "zuzahlen", dataBaseType = DatabaseType.DB_Float)
    private double Zuzahlen;
    public double getZuzahlen(){return Zuzahlen;}
    public void setZuzahlen(double value){
        // Amounts are doubles, so binary rounding applies. 0.1 plus 0.2 is not exactly 0.3, and
        // results of getOffen may carry tiny fractions.
        notifyPropertyChanged("Zuzahlen", value, this.Zuzahlen);
        this.Zuzahlen = value;
    }

    /**
     * Paid amount, the subtrahend in getOffen; the setter does not recompute or store any derived
     * balance.
     */
    @ORColumn(columnName = "gezahlt", dataBaseType = DatabaseType.DB_Float)
    private double Gezahlt;
    public double getGezahlt(){return Gezahlt;}
    public void setGezahlt(double value){
        notifyPropertyChanged("Gezahlt", value, this.Gezahlt);
        this.Gezahlt = value;
    }

    /**
     * A separate stored amount that getOffen does not use; this class keeps no relation between it
     * and Zuzahlen or Gezahlt.
     */
    @ORColumn(columnName = "berechnet", dataBaseType = DatabaseType.DB_Float)
    private double Berechnet;
    public double getBerechnet(){return Berechnet;}
    public void setBerechnet(double value){
        notifyPropertyChanged("Berechnet", value, this.Berechnet);
        this.Berechnet = value;
    }

    /**
     * Theoriestunden is a double in a Float column while Pflichttheorie is an int in an Integer
     * column; no code here compares the two.
     */
    @ORColumn(columnName = "theoriestunden", dataBaseType = DatabaseType.DB_Float)
    private double Theoriestunden;
    public double getTheoriestunden(){return Theoriestunden;}
    public void setTheoriestunden(double value){
        notifyPropertyChanged("Theoriestunden", value, this.Theoriestunden);
        this.Theoriestunden = value;
    }

    /**
     * An integer column, so a fractional value cannot be stored in this field.
     */
    @ORColumn(columnName = "pflichttheorie", dataBaseType = DatabaseType.DB_Integer)
    private int Pflichttheorie;
    public int getPflichttheorie(){return Pflichttheorie;}
    public void setPflichttheorie(int value){
        notifyPropertyChanged("Pflichttheorie", value, this.Pflichttheorie);
        this.Pflichttheorie = value;
    }

    @ORColumn(columnName = "ausbildungskartei", dataBaseType = DatabaseType.DB_Text)
    private String Ausbildungskartei;
    public String getAusbildungskartei(){return Ausbildungskartei;}
    public void setAusbildungskartei(String value){
        notifyPropertyChanged("Ausbildungskartei", value, this.Ausbildungskartei);
        this.Ausbildungskartei = value;
    }

    /**
     * Flmaxid is an int column that reads 0 when unset.
     */
    @ORColumn(columnName = "flmaxid", dataBaseType = DatabaseType.DB_Integer)
    private int Flmaxid;
    public int getFlmaxid(){return Flmaxid;}
    public void setFlmaxid(int value){
        notifyPropertyChanged("Flmaxid", value, this.Flmaxid);
        this.Flmaxid = value;
    }

    @ORColumn(columnName = "ausweisnummer", dataBaseType = DatabaseType.DB_Text)
    private String Ausweisnummer;
    public String getAusweisnummer(){return Ausweisnummer;}
    public void setAusweisnummer(String value){
        notifyPropertyChanged("Ausweisnummer", value, this.Ausweisnummer);
        this.Ausweisnummer = value;
    }

    /**
     * Text column, stored as given.
     */
    @ORColumn(columnName = "familienstand", dataBaseType = DatabaseType.DB_Text)
    private String Familienstand;
    public String getFamilienstand(){return Familienstand;}
    public void setFamilienstand(String value){
        notifyPropertyChanged("Familienstand", value, this.Familienstand);
        this.Familienstand = value;
    }

    /**
     * Date column, kept separate from the text Ruecklaufnummer above.
     */
    @ORColumn(columnName = "ruecklauf_datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Ruecklauf_datum;
    public Date getRuecklauf_datum(){return Ruecklauf_datum;}
    public void setRuecklauf_datum(Date value){
        notifyPropertyChanged("Ruecklauf_datum", value, this.Ruecklauf_datum);
        this.Ruecklauf_datum = value;
    }

    @ORColumn(columnName = "kontonummer", dataBaseType = DatabaseType.DB_Text)
    private String Kontonummer;
    public String getKontonummer(){return Kontonummer;}
    public void setKontonummer(String value){
        notifyPropertyChanged("Kontonummer", value, this.Kontonummer);
        this.Kontonummer = value;
    }

    /**
     * The date fields for the last account entry, last service, last driving lesson and last
     * theory lesson are each set only through their own setter. Nothing in this class updates them
     * from other fields.
     */
    @ORColumn(columnName = "datum_letzter_kontoeintrag", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum_letzter_kontoeintrag;
    public Date getDatum_letzter_kontoeintrag(){return Datum_letzter_kontoeintrag;}
    public void setDatum_letzter_kontoeintrag(Date value){
        notifyPropertyChanged("Datum_letzter_kontoeintrag", value, this.Datum_letzter_kontoeintrag);
        this.Datum_letzter_kontoeintrag = value;
    }

    @ORColumn(columnName = "datum_letzte_leistung", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum_letzte_leistung;
    public Date getDatum_letzte_leistung(){return Datum_letzte_leistung;}
    public void setDatum_letzte_leistung(Date value){
        notifyPropertyChanged("Datum_letzte_leistung", value, this.Datum_letzte_leistung);
        this.Datum_letzte_leistung = value;
    }

    /**
     * A plain flag column. No method here uses it when computing amounts, and getOffen ignores it.
     */
    @ORColumn(columnName = "selbstzahler", dataBaseType = DatabaseType.DB_Bool)
    private boolean Selbstzahler;
    public boolean getSelbstzahler(){return Selbstzahler;}
    public void setSelbstzahler(boolean value){
        notifyPropertyChanged("Selbstzahler", value, this.Selbstzahler);
        this.Selbstzahler = value;
    }

    /**
     * Teilbetrag1 to Teilbetrag6 are six separate amount columns. Nothing in this class sums them
     * or ties them to Zuzahlen.
     */
    @ORColumn(columnName = "teilbetrag1", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag1;
    public double getTeilbetrag1(){return Teilbetrag1;}
    public void setTeilbetrag1(double value){
        notifyPropertyChanged("Teilbetrag1", value, this.Teilbetrag1);
        this.Teilbetrag1 = value;
    }

    @ORColumn(columnName = "teilbetrag2", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag2;
    public double getTeilbetrag2(){return Teilbetrag2;}
    public void setTeilbetrag2(double value){
        notifyPropertyChanged("Teilbetrag2", value, this.Teilbetrag2);
        this.Teilbetrag2 = value;
    }

    @ORColumn(columnName = "teilbetrag3", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag3;
    public double getTeilbetrag3(){return Teilbetrag3;}
    public void setTeilbetrag3(double value){
        notifyPropertyChanged("Teilbetrag3", value, this.Teilbetrag3);
        this.Teilbetrag3 = value;
    }

    @ORColumn(columnName = "teilbetrag4", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag4;
    public double getTeilbetrag4(){return Teilbetrag4;}
    public void setTeilbetrag4(double value){
        notifyPropertyChanged("Teilbetrag4", value, this.Teilbetrag4);
        this.Teilbetrag4 = value;
    }

    @ORColumn(columnName = "teilbetrag5", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag5;
    public double getTeilbetrag5(){return Teilbetrag5;}
    public void setTeilbetrag5(double value){
        notifyPropertyChanged("Teilbetrag5", value, this.Teilbetrag5);
        this.Teilbetrag5 = value;
    }

    @ORColumn(columnName = "teilbetrag6", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag6;
    public double getTeilbetrag6(){return Teilbetrag6;}
    public void setTeilbetrag6(double value){
        notifyPropertyChanged("Teilbetrag6", value, this.Teilbetrag6);
        this.Teilbetrag6 = value;
    }

    /**
     * An amount column distinct from the int Kostentraeger field. getOffen uses only Zuzahlen and
     * Gezahlt, so this value does not affect that result.
     */
    @ORColumn(columnName = "kostentraeger_zu_zahlen", dataBaseType = DatabaseType.DB_Float)
    private double Kostentraeger_zu_zahlen;
    public double getKostentraeger_zu_zahlen(){return Kostentraeger_zu_zahlen;}
    public void setKostentraeger_zu_zahlen(double value){
        notifyPropertyChanged("Kostentraeger_zu_zahlen", value, this.Kostentraeger_zu_zahlen);
        this.Kostentraeger_zu_zahlen = value;
    }

    /**
     * Stored amount kept beside Kostentraeger_zu_zahlen; no method here derives one from the
     * other.
     */
    @ORColumn(columnName = "kostentraeger_berechnet", dataBaseType = DatabaseType.DB_Float)
    private double Kostentraeger_berechnet;
    public double getKostentraeger_berechnet(){return Kostentraeger_berechnet;}
    public void setKostentraeger_berechnet(double value){
        notifyPropertyChanged("Kostentraeger_berechnet", value, this.Kostentraeger_berechnet);
        this.Kostentraeger_berechnet = value;
    }

    @ORColumn(columnName = "datum_letzte_fahrstunde", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum_letzte_fahrstunde;
    public Date getDatum_letzte_fahrstunde(){return Datum_letzte_fahrstunde;}
    public void setDatum_letzte_fahrstunde(Date value){
        notifyPropertyChanged("Datum_letzte_fahrstunde", value, this.Datum_letzte_fahrstunde);
        this.Datum_letzte_fahrstunde = value;
    }

    /**
     * Text column, like Fidfahrlehrer1 and Fidfahrlehrer2.
     */
    @ORColumn(columnName = "fid_letzter_fahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fid_letzter_fahrlehrer;
    public String getFid_letzter_fahrlehrer(){return Fid_letzter_fahrlehrer;}
    public void setFid_letzter_fahrlehrer(String value){
        notifyPropertyChanged("Fid_letzter_fahrlehrer", value, this.Fid_letzter_fahrlehrer);
        this.Fid_letzter_fahrlehrer = value;
    }

    /**
     * isWeiterbildungsteilnehmer tests this value with "T".equals(getAtype()). That call is
     * null-safe, so a null Atype gives false, and it is case-sensitive, so "t" also gives false.
     */
    @ORColumn(columnName = "atype", dataBaseType = DatabaseType.DB_Text)
    private String Atype;
    public String getAtype(){return Atype;}
    public void setAtype(String value){
        // Changing Atype changes the result of isWeiterbildungsteilnehmer, but only this Atype
        // notification is sent, none for the derived value.
        notifyPropertyChanged("Atype", value, this.Atype);
        this.Atype = value;
    }

    @ORColumn(columnName = "abrechnungsart", dataBaseType = DatabaseType.DB_Text)
    private String Abrechnungsart;
    public String getAbrechnungsart(){return Abrechnungsart;}
    public void setAbrechnungsart(String value){
        notifyPropertyChanged("Abrechnungsart", value, this.Abrechnungsart);
        this.Abrechnungsart = value;
    }

    /**
     * None of the other setters touch Last_change. It changes only through setLast_change or when
     * the mapper fills the field.
     */
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;
    public Date getLast_change(){return Last_change;}
    public void setLast_change(Date value){
        notifyPropertyChanged("Last_change", value, this.Last_change);
        this.Last_change = value;
    }

    /**
     * Last mapped column. A new column needs a field with an ORColumn annotation plus accessors
     * following the same notify-then-assign order.
     */
    @ORColumn(columnName = "datum_letzte_theoriestunde", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum_letzte_theoriestunde;
    public Date getDatum_letzte_theoriestunde(){return Datum_letzte_theoriestunde;}
    public void setDatum_letzte_theoriestunde(Date value){
        notifyPropertyChanged("Datum_letzte_theoriestunde", value, this.Datum_letzte_theoriestunde);
        this.Datum_letzte_theoriestunde = value;
    }

    // Outstanding amount: amount due minus amount paid
    public double getOffen(){return getZuzahlen() - getGezahlt();}

    // Atype "T" marks a further-training participant
    public boolean isWeiterbildungsteilnehmer(){return "T".equals(getAtype());}
}
