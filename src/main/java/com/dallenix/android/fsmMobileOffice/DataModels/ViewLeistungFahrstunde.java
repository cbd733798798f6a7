/*
 * Holds one row of the svi_leistungen_fahrstunden table. That row has the shared columns of the
 * other Leistung views plus many lesson-specific ones: times, class, vehicles, payment and
 * signature flags, invoice and payment ids, and a name. The ORObject annotation names the table
 * and the _id key, and each ORColumn annotation pairs a field with its column name and
 * DatabaseType. Every setter reports the property name, the new value and the old value through
 * the inherited notifyPropertyChanged, and only then assigns. Getters are plain reads. No field is
 * computed from another, and no value is checked, so consistency between related columns is left
 * to the data source.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * The primaryKeyColumn "_id" has to match the columnName on the Id field, which getId and setId
 * read and write.
 */
@ORObject(tableName = "svi_leistungen_fahrstunden", primaryKeyColumn = "_id")
public class ViewLeistungFahrstunde extends DataObject {

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // Order matters here: the notify call reads this.Id as the old value before the assignment
        // replaces it. If it ran afterwards, both arguments would carry the new value.
        notifyPropertyChanged("Id", id, this.Id);
        this.Id = id;
    }

    /**
     * Id is 0 for a new object until set, the Java default for int.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, this.Guid);
        this.Guid = guid;
    }

    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    /**
     * setDatum keeps the caller's Date reference, so changing that Date object afterwards changes
     * this row's Datum without a notification.
     */
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    public Date getDatum() {
        return Datum;
    }

    public void setDatum(Date datum) {
        notifyPropertyChanged("Datum", datum, this.Datum);
        this.Datum = datum;
    }

    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;

    public int getMinuten() {
        return Minuten;
    }

    public void setMinuten(int minuten) {
        notifyPropertyChanged("Minuten", minuten, this.Minuten);
        this.Minuten = minuten;
    }

    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;

    public String getFidfiliale() {
        return Fidfiliale;
    }

    public void setFidfiliale(String fidfiliale) {
        notifyPropertyChanged("Fidfiliale", fidfiliale, this.Fidfiliale);
        this.Fidfiliale = fidfiliale;
    }

    /**
     * Fidschueler is a column this view has that the remark and collection-order views lack. Like
     * the other fid columns, it is plain text that nothing here resolves.
     */
    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;

    public String getFidschueler() {
        return Fidschueler;
    }

    public void setFidschueler(String fidschueler) {
        notifyPropertyChanged("Fidschueler", fidschueler, this.Fidschueler);
        this.Fidschueler = fidschueler;
    }

    /**
     * Betrag is a Java double mapped to a DB_Float column; conversion is up to the mapper.
     */
    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;

    public double getBetrag() {
        return Betrag;
    }

    public void setBetrag(double betrag) {
        notifyPropertyChanged("Betrag", betrag, this.Betrag);
        this.Betrag = betrag;
    }

    /**
     * Konto defaults to 0, so the field cannot show whether an account was ever set.
     */
    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;

    public int getKonto() {
        return Konto;
    }

    public void setKonto(int konto) {
        notifyPropertyChanged("Konto", konto, this.Konto);
        this.Konto = konto;
    }

    @ORColumn(columnName = "fidsteuer", dataBaseType = DatabaseType.DB_Text)
    private String Fidsteuer;

    public String getFidsteuer() {
        return Fidsteuer;
    }

    public void setFidsteuer(String fidsteuer) {
        notifyPropertyChanged("Fidsteuer", fidsteuer, this.Fidsteuer);
        this.Fidsteuer = fidsteuer;
    }

    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;

    public String getFidfahrlehrer() {
        return Fidfahrlehrer;
    }

    public void setFidfahrlehrer(String fidfahrlehrer) {
        notifyPropertyChanged("Fidfahrlehrer", fidfahrlehrer, this.Fidfahrlehrer);
        this.Fidfahrlehrer = fidfahrlehrer;
    }

    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;

    public String getBeschreibung() {
        return Beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        notifyPropertyChanged("Beschreibung", beschreibung, this.Beschreibung);
        this.Beschreibung = beschreibung;
    }

    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;

    public String getLeistungstypkennzeichen() {
        return Leistungstypkennzeichen;
    }

    public void setLeistungstypkennzeichen(String leistungstypkennzeichen) {
        notifyPropertyChanged("Leistungstypkennzeichen", leistungstypkennzeichen, this.Leistungstypkennzeichen);
        this.Leistungstypkennzeichen = leistungstypkennzeichen;
    }

    /**
     * Fidausbildungsklasse and Klasse are separate text columns. Nothing here keeps them in step,
     * so setting one leaves the other unchanged.
     */
    @ORColumn(columnName = "fidausbildungsklasse", dataBaseType = DatabaseType.DB_Text)
    private String Fidausbildungsklasse;

    public String getFidausbildungsklasse() {
        return Fidausbildungsklasse;
    }

    public void setFidausbildungsklasse(String fidausbildungsklasse) {
        notifyPropertyChanged("Fidausbildungsklasse", fidausbildungsklasse, this.Fidausbildungsklasse);
        this.Fidausbildungsklasse = fidausbildungsklasse;
    }

    /**
     * Fahrlehrer is a text value held apart from Fidfahrlehrer; the two are set independently and
     * never compared.
     */
    @ORColumn(columnName = "fahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fahrlehrer;

    public String getFahrlehrer() {
        return Fahrlehrer;
    }

    public void setFahrlehrer(String fahrlehrer) {
        notifyPropertyChanged("Fahrlehrer", fahrlehrer, this.Fahrlehrer);
        this.Fahrlehrer = fahrlehrer;
    }

    @ORColumn(columnName = "klasse", dataBaseType = DatabaseType.DB_Text)
    private String Klasse;

    public String getKlasse() {
        return Klasse;
    }

    public void setKlasse(String klasse) {
        notifyPropertyChanged("Klasse", klasse, this.Klasse);
        this.Klasse = klasse;
    }

    /**
     * Von is text, not a Date. No parsing or ordering check against Bis happens here, so any
     * string, including null, is stored as given.
     */
    @ORColumn(columnName = "von", dataBaseType = DatabaseType.DB_Text)
    private String Von;

    public String getVon() {
        return Von;
    }

    public void setVon(String von) {
        notifyPropertyChanged("Von", von, this.Von);
        this.Von = von;
    }

    /**
     * Bis is likewise raw text, and nothing ensures that it follows Von.
     */
    @ORColumn(columnName = "bis", dataBaseType = DatabaseType.DB_Text)
    private String Bis;

    public String getBis() {
        return Bis;
    }

    public void setBis(String bis) {
        notifyPropertyChanged("Bis", bis, this.Bis);
        this.Bis = bis;
    }

    /**
     * Kilometer is an int column defaulting to 0. Negative or overflowing values are neither
     * rejected nor clamped.
     */
    @ORColumn(columnName = "kilometer", dataBaseType = DatabaseType.DB_Integer)
    private int Kilometer;

    public int getKilometer() {
        return Kilometer;
    }

    public void setKilometer(int kilometer) {
        notifyPropertyChanged("Kilometer", kilometer, this.Kilometer);
        this.Kilometer = kilometer;
    }

    /**
     * Geplant and the other DB_Bool fields start as false, the Java default for boolean. An
     * unloaded object therefore reads as not planned, not paid and not signed.
     */
    @ORColumn(columnName = "geplant", dataBaseType = DatabaseType.DB_Bool)
    private boolean Geplant;

    public boolean getGeplant() {
        return Geplant;
    }

    public void setGeplant(boolean geplant) {
        notifyPropertyChanged("Geplant", geplant, this.Geplant);
        this.Geplant = geplant;
    }

    /**
     * Bezahlt is independent of Zahlungsid and Schecknr; setting one does not change the others.
     */
    @ORColumn(columnName = "bezahlt", dataBaseType = DatabaseType.DB_Bool)
    private boolean Bezahlt;

    public boolean getBezahlt() {
        return Bezahlt;
    }

    public void setBezahlt(boolean bezahlt) {
        notifyPropertyChanged("Bezahlt", bezahlt, this.Bezahlt);
        this.Bezahlt = bezahlt;
    }

    /**
     * Schecknr is text, so leading zeros or letters in a cheque number are kept as given.
     */
    @ORColumn(columnName = "schecknr", dataBaseType = DatabaseType.DB_Text)
    private String Schecknr;

    public String getSchecknr() {
        return Schecknr;
    }

    public void setSchecknr(String schecknr) {
        notifyPropertyChanged("Schecknr", schecknr, this.Schecknr);
        this.Schecknr = schecknr;
    }

    @ORColumn(columnName = "bemerkung", dataBaseType = DatabaseType.DB_Text)
    private String Bemerkung;

    public String getBemerkung() {
        return Bemerkung;
    }

    public void setBemerkung(String bemerkung) {
        notifyPropertyChanged("Bemerkung", bemerkung, this.Bemerkung);
        this.Bemerkung = bemerkung;
    }

    /**
     * Unterschrieben is a flag only; no signature data is held in this class.
     */
    @ORColumn(columnName = "unterschrieben", dataBaseType = DatabaseType.DB_Bool)
    private boolean Unterschrieben;

    public boolean getUnterschrieben() {
        return Unterschrieben;
    }

    public void setUnterschrieben(boolean unterschrieben) {
        notifyPropertyChanged("Unterschrieben", unterschrieben, this.Unterschrieben);
        this.Unterschrieben = unterschrieben;
    }

    /**
     * Inhalte is stored as a single text value with no splitting or parsing here.
     */
    @ORColumn(columnName = "inhalte", dataBaseType = DatabaseType.DB_Text)
    private String Inhalte;

    public String getInhalte() {
        return Inhalte;
    }

    public void setInhalte(String inhalte) {
        notifyPropertyChanged("Inhalte", inhalte, this.Inhalte);
        this.Inhalte = inhalte;
    }

    /**
     * Fahrzeug1 and Fahrzeug2 are two separate text columns. Either may be null, and neither
     * depends on the other.
     */
    @ORColumn(columnName = "fahrzeug1", dataBaseType = DatabaseType.DB_Text)
    private String Fahrzeug1;

    public String getFahrzeug1() {
        return Fahrzeug1;
    }

    public void setFahrzeug1(String fahrzeug1) {
        notifyPropertyChanged("Fahrzeug1", fahrzeug1, this.Fahrzeug1);
        this.Fahrzeug1 = fahrzeug1;
    }

    @ORColumn(columnName = "fahrzeug2", dataBaseType = DatabaseType.DB_Text)
    private String Fahrzeug2;

    public String getFahrzeug2() {
        return Fahrzeug2;
    }

    public void setFahrzeug2(String fahrzeug2) {
        notifyPropertyChanged("Fahrzeug2", fahrzeug2, this.Fahrzeug2);
        this.Fahrzeug2 = fahrzeug2;
    }

    @ORColumn(columnName = "fahrstundenart", dataBaseType = DatabaseType.DB_Text)
    private String Fahrstundenart;

    public String getFahrstundenart() {
        return Fahrstundenart;
    }

    public void setFahrstundenart(String fahrstundenart) {
        notifyPropertyChanged("Fahrstundenart", fahrstundenart, this.Fahrstundenart);
        this.Fahrstundenart = fahrstundenart;
    }

    /**
     * Steuer is text held alongside Fidsteuer, and the two are never compared or derived from one
     * another.
     */
    @ORColumn(columnName = "steuer", dataBaseType = DatabaseType.DB_Text)
    private String Steuer;

    public String getSteuer() {
        return Steuer;
    }

    public void setSteuer(String steuer) {
        notifyPropertyChanged("Steuer", steuer, this.Steuer);
        this.Steuer = steuer;
    }

    /**
     * Fahrstundenartkennung sits next to Fahrstundenart as its own text column and is set
     * separately.
     */
    @ORColumn(columnName = "fahrstundenartkennung", dataBaseType = DatabaseType.DB_Text)
    private String Fahrstundenartkennung;

    public String getFahrstundenartkennung() {
        return Fahrstundenartkennung;
    }

    public void setFahrstundenartkennung(String fahrstundenartkennung) {
        notifyPropertyChanged("Fahrstundenartkennung", fahrstundenartkennung, this.Fahrstundenartkennung);
        this.Fahrstundenartkennung = fahrstundenartkennung;
    }

    /**
     * Idfahrstunde is a separate int column from the _id key in Id. The two may differ, and both
     * default to 0.
     */
    @ORColumn(columnName = "idfahrstunde", dataBaseType = DatabaseType.DB_Integer)
    private int Idfahrstunde;

    public int getIdfahrstunde() {
        return Idfahrstunde;
    }

    public void setIdfahrstunde(int idfahrstunde) {
        notifyPropertyChanged("Idfahrstunde", idfahrstunde, this.Idfahrstunde);
        this.Idfahrstunde = idfahrstunde;
    }

    /**
     * Rechnungsnummer defaults to 0, so an object with no invoice number reads the same as invoice
     * 0.
     */
    @ORColumn(columnName = "rechnungsnummer", dataBaseType = DatabaseType.DB_Integer)
    private int Rechnungsnummer;

    public int getRechnungsnummer() {
        return Rechnungsnummer;
    }

    public void setRechnungsnummer(int rechnungsnummer) {
        notifyPropertyChanged("Rechnungsnummer", rechnungsnummer, this.Rechnungsnummer);
        this.Rechnungsnummer = rechnungsnummer;
    }

    /**
     * Zahlungsid is an int defaulting to 0 and is not tied to the Bezahlt flag by any code here.
     */
    @ORColumn(columnName = "zahlungsid", dataBaseType = DatabaseType.DB_Integer)
    private int Zahlungsid;

    public int getZahlungsid() {
        return Zahlungsid;
    }

    public void setZahlungsid(int zahlungsid) {
        notifyPropertyChanged("Zahlungsid", zahlungsid, this.Zahlungsid);
        this.Zahlungsid = zahlungsid;
    }

    /**
     * Name and Vornamen are stored as separate text values, and nothing here joins them into a
     * display string.
     */
    @ORColumn(columnName = "name", dataBaseType = DatabaseType.DB_Text)
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        notifyPropertyChanged("Name", name, this.Name);
        this.Name = name;
    }

    @ORColumn(columnName = "vornamen", dataBaseType = DatabaseType.DB_Text)
    private String Vornamen;

    public String getVornamen() {
        return Vornamen;
    }

    public void setVornamen(String vornamen) {
        notifyPropertyChanged("Vornamen", vornamen, this.Vornamen);
        this.Vornamen = vornamen;
    }

}
