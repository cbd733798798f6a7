/*
 * Maps rows of svi_leistungen to annotated fields with change-reporting setters. It derives money
 * views from the Leistungstyp that Leistung.getLeistungstyp decodes from Leistungstypkennzeichen.
 * getKosten, getZahlung and getRechnung place Betrag into at most one non-null bucket per row,
 * depending on that type, and getSteuersatz withholds the stored tax rate unless its conditions
 * hold. The type is decoded afresh on every call, so these getters follow the current
 * Leistungstypkennzeichen.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(primaryKeyColumn = "_id", tableName = "svi_leistungen")
public class ViewLeistung extends DataObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;


    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;

    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;

    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;

    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;

    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;

    /**
     * A boxed Double, so the column can hold null, unlike the primitive Betrag; getSteuersatz can
     * therefore return null even when its conditions pass.
     */
    @ORColumn(columnName = "steuersatz", dataBaseType = DatabaseType.DB_Float)
    private Double Steuersatz;

    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;

    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;

    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;

    @ORColumn(columnName = "fahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fahrlehrer;

    @ORColumn(columnName = "klasse", dataBaseType = DatabaseType.DB_Text)
    private String Klasse;
    @ORColumn(columnName = "fsmid", dataBaseType = DatabaseType.DB_Integer)
    private int  Fsmid;

    @ORColumn(columnName = "fahrstundenart", dataBaseType = DatabaseType.DB_Text)
    private String Fahrstundenart;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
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

    public Double getSteuersatz() {
        // Returns the stored rate only if Betrag is positive and the type is neither Rechnung nor
        // Testbogen. Betrag 0.0 or -5.0 gives null whatever the type, and Betrag 12.5 with type
        // Rechnung gives null. Betrag 12.5 with any other type gives Steuersatz, which may itself
        // be null. getLeistungstyp is evaluated up to twice here.
        if ((Betrag > 0) && (getLeistungstyp() != Leistungstyp.Rechnung) && (getLeistungstyp() != Leistungstyp.Testbogen)){
            return Steuersatz;
        } else {
            return null;
        }
    }

    /**
     * Takes a primitive double, so this setter can never store null; the value is autoboxed on
     * assignment.
     */
    public void setSteuersatz(double steuersatz) {
        notifyPropertyChanged("Steuersatz", steuersatz, Steuersatz);
        this.Steuersatz = steuersatz;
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

    public String getFahrlehrer() {
        return Fahrlehrer;
    }

    public void setFahrlehrer(String fahrlehrer) {
        notifyPropertyChanged("Fahrlehrer", fahrlehrer, Fahrlehrer);
        this.Fahrlehrer = fahrlehrer;
    }

    public String getKlasse() {
        return Klasse;
    }

    public void setKlasse(String klasse) {
        notifyPropertyChanged("Klasse", klasse, Klasse);
        this.Klasse = klasse;
    }

    public int getFsmid() {
        return Fsmid;
    }

    public void setFsmid(int fsmid) {
        notifyPropertyChanged("Fsmid", fsmid, Fsmid);
        this.Fsmid = fsmid;
    }

    public Leistungstyp getLeistungstyp(){
        // Delegates decoding of the code string to the static Leistung.getLeistungstyp, and the
        // result is not cached.
        return Leistung.getLeistungstyp(getLeistungstypkennzeichen());
    }

    public Double getKosten(){
        // Switching on an enum needs a non-null Leistungstyp, otherwise the switch throws a
        // NullPointerException. The listed types give null, and every other type reports Betrag as
        // a cost. For example, a Zahlung of 50.0 yields null here and 50.0 from getZahlung, while
        // a Rechnung yields 50.0 only from getRechnung.
        switch(getLeistungstyp()){
            case Theoriestunde:
            case Zahlung:
            case Rechnung:
            case Testbogen:
            case Bemerkung:
                return null;
            default:
                return Double.valueOf(getBetrag());
        }
    }

    public Double getZahlung(){
        // Betrag is returned only for Zahlung. Across getKosten, getZahlung and getRechnung, at
        // most one result is non-null, and for Theoriestunde, Testbogen and Bemerkung all three
        // are null.
        switch(getLeistungstyp()){
            case Zahlung:
                return Double.valueOf(getBetrag());
            default:
                return null;
        }
    }

    public Double getRechnung(){
        // Only Rechnung yields Betrag, and this switch also needs a non-null type.
        switch(getLeistungstyp()){
            case Rechnung:
                return Double.valueOf(getBetrag());
            default:
                return null;
        }
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        notifyPropertyChanged("Name", name, Name);
        this.Name = name;
    }

    public String getVornamen() {
        return Vornamen;
    }

    public void setVornamen(String vornamen) {
        notifyPropertyChanged("Vornamen", vornamen, Vornamen);
        this.Vornamen = vornamen;
    }

    public String getFahrstundenart() {
        return Fahrstundenart;
    }

    public void setFahrstundenart(String fahrstundenart) {
        notifyPropertyChanged("Fahrstundenart", fahrstundenart, Fahrstundenart);
        this.Fahrstundenart = fahrstundenart;
    }

    /**
     * Name and Vornamen are declared after the methods; Java lets the accessors above use these
     * fields before their declaration.
     */
    @ORColumn(columnName = "name", dataBaseType = DatabaseType.DB_Text)
    private String Name;

    @ORColumn(columnName = "vornamen", dataBaseType = DatabaseType.DB_Text)
    private String Vornamen;
}
