/*
 * Represents one row of svi_leistungen_pruefungen as an object, each private field bound to a
 * column by an ORColumn annotation and exposed through a getter and a setter. Setters report the
 * property name, the new value and the old value to the inherited notifyPropertyChanged before
 * assigning, so that call sees the value being replaced. getId, setId, getGuid and setGuid
 * override DataObject members. Beside text and number columns the class carries four DB_Bool
 * flags, and it stores the ergebnis_ text columns and the theorie, praxis and abfahrtkontrolle
 * flags independently, with no consistency check between them.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * _id is the primary key and also the column behind the Id field below; the separate idpruefung
 * column further down is not used as key.
 */
@ORObject(tableName = "svi_leistungen_pruefungen", primaryKeyColumn = "_id")
public class ViewLeistungPruefung extends DataObject {

    // Felder der Tabelle

    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // Notify first, then assign: this.Id must still be the old value when passed as third
        // argument, otherwise old and new would be reported equal.
        notifyPropertyChanged("Id", id, this.Id);
        this.Id = id;
    }

    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, this.Guid);
        this.Guid = guid;
    }

    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;

    public Date getDatum(){
        return Datum;
    }
    /**
     * Stores the caller's Date reference, so later mutation of that object changes Datum without a
     * notification.
     */
    public void setDatum(Date date) {
        notifyPropertyChanged("Datum", date, this.Datum);
        Datum = date;
    }

    /**
     * Minuten and the other int fields read 0 until set, so 0 alone does not show whether the
     * column held a zero.
     */
    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;

    public int getMinuten(){
        return Minuten;
    }
    public void setMinuten(int minuten) {
        notifyPropertyChanged("Minuten", minuten, this.Minuten);
        Minuten = minuten;
    }

    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;

    public String getFidfiliale(){
        return Fidfiliale;
    }
    public void setFidfiliale(String fidfiliale) {
        notifyPropertyChanged("Fidfiliale", fidfiliale, this.Fidfiliale);
        Fidfiliale = fidfiliale;
    }

    @ORColumn(columnName = "betrag", dataBaseType = DatabaseType.DB_Float)
    private double Betrag;

    public double getBetrag(){
        return Betrag;
    }
    /**
     * DB_Float held in a double; binary floating point means a value like 0.1 is only
     * approximated.
     */
    public void setBetrag(double betrag) {
        notifyPropertyChanged("Betrag", betrag, this.Betrag);
        Betrag = betrag;
    }

    @ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Integer)
    private int Konto;

    public int getKonto(){
        return Konto;
    }
    public void setKonto(int konto) {
        notifyPropertyChanged("Konto", konto, this.Konto);
        Konto = konto;
    }

    /**
     * Fidfahrlehrer and Fidsteuer are DB_Text columns held as String, null until set.
     */
    @ORColumn(columnName = "fidfahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer;

    public String getFidfahrlehrer(){
        return Fidfahrlehrer;
    }
    public void setFidfahrlehrer(String fidfahrlehrer) {
        notifyPropertyChanged("Fidfahrlehrer", fidfahrlehrer, this.Fidfahrlehrer);
        Fidfahrlehrer = fidfahrlehrer;
    }

    @ORColumn(columnName = "fidsteuer", dataBaseType = DatabaseType.DB_Text)
    private String Fidsteuer;

    public String getFidsteuer(){
        return Fidsteuer;
    }
    public void setFidsteuer(String fidsteuer) {
        notifyPropertyChanged("Fidsteuer", fidsteuer, this.Fidsteuer);
        Fidsteuer = fidsteuer;
    }

    @ORColumn(columnName = "beschreibung", dataBaseType = DatabaseType.DB_Text)
    private String Beschreibung;

    public String getBeschreibung(){
        return Beschreibung;
    }
    public void setBeschreibung(String beschreibung) {
        notifyPropertyChanged("Beschreibung", beschreibung, this.Beschreibung);
        Beschreibung = beschreibung;
    }

    /**
     * Leistungstypkennzeichen is free text; the class checks no allowed values before storing.
     */
    @ORColumn(columnName = "leistungstypkennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Leistungstypkennzeichen;

    public String getLeistungstypkennzeichen(){
        return Leistungstypkennzeichen;
    }
    public void setLeistungstypkennzeichen(String leistungstypkennzeichen) {
        notifyPropertyChanged("Leistungstypkennzeichen", leistungstypkennzeichen, this.Leistungstypkennzeichen);
        Leistungstypkennzeichen = leistungstypkennzeichen;
    }

    /**
     * Fidausbildungsklasse and the Klasse column further down are independent; setting one leaves
     * the other unchanged.
     */
    @ORColumn(columnName = "fidausbildungsklasse", dataBaseType = DatabaseType.DB_Text)
    private String Fidausbildungsklasse;

    public String getFidausbildungsklasse(){
        return Fidausbildungsklasse;
    }
    public void setFidausbildungsklasse(String fidausbildungsklasse) {
        notifyPropertyChanged("Fidausbildungsklasse", fidausbildungsklasse, this.Fidausbildungsklasse);
        Fidausbildungsklasse = fidausbildungsklasse;
    }

    /**
     * Beginn is mapped as DB_Text into a String rather than a Date like Datum, so this class does
     * no date parsing or validation and returns the column text unchanged.
     */
    @ORColumn(columnName = "beginn", dataBaseType = DatabaseType.DB_Text)
    private String Beginn;

    public String getBeginn(){
        return Beginn;
    }
    public void setBeginn(String beginn) {
        notifyPropertyChanged("Beginn", beginn, this.Beginn);
        Beginn = beginn;
    }

    /**
     * The ergebnis_ columns are free text; nothing here ties them to the theorie, praxis or
     * abfahrtkontrolle flags, so a row may carry a result text while its flag is false.
     */
    @ORColumn(columnName = "ergebnis_theorie", dataBaseType = DatabaseType.DB_Text)
    private String Ergebnis_theorie;

    public String getErgebnis_theorie(){
        return Ergebnis_theorie;
    }
    public void setErgebnis_theorie(String ergebnis_theorie) {
        notifyPropertyChanged("Ergebnis_theorie", ergebnis_theorie, this.Ergebnis_theorie);
        Ergebnis_theorie = ergebnis_theorie;
    }

    @ORColumn(columnName = "ergebnis_praxis", dataBaseType = DatabaseType.DB_Text)
    private String Ergebnis_praxis;

    public String getErgebnis_praxis(){
        return Ergebnis_praxis;
    }
    public void setErgebnis_praxis(String ergebnis_praxis) {
        notifyPropertyChanged("Ergebnis_praxis", ergebnis_praxis, this.Ergebnis_praxis);
        Ergebnis_praxis = ergebnis_praxis;
    }

    @ORColumn(columnName = "ergebnis_abfahrtkontrolle", dataBaseType = DatabaseType.DB_Text)
    private String Ergebnis_abfahrtkontrolle;

    public String getErgebnis_abfahrkontrolle(){
        return Ergebnis_abfahrtkontrolle;
    }
    public void setErgebnis_abfahrtkontrolle(String ergebnis_abfahrtkontrolle) {
        notifyPropertyChanged("Ergebnis_abfahrtkontrolle", ergebnis_abfahrtkontrolle, this.Ergebnis_abfahrtkontrolle);
        Ergebnis_abfahrtkontrolle = ergebnis_abfahrtkontrolle;
    }

    @ORColumn(columnName = "klasse", dataBaseType = DatabaseType.DB_Text)
    private String Klasse;

    public String getKlasse(){
        return Klasse;
    }
    public void setKlasse(String klasse) {
        notifyPropertyChanged("Klasse", klasse, this.Klasse);
        Klasse = klasse;
    }

    /**
     * Pruefer is kept as plain text as given; no lookup or check happens in the setter.
     */
    @ORColumn(columnName = "pruefer", dataBaseType = DatabaseType.DB_Text)
    private String Pruefer;

    public String getPruefer(){
        return Pruefer;
    }
    public void setPruefer(String pruefer) {
        notifyPropertyChanged("Pruefer", pruefer, this.Pruefer);
        Pruefer = pruefer;
    }

    /**
     * Idpruefung is an integer column separate from the _id key; the class never copies one into
     * the other.
     */
    @ORColumn(columnName = "idpruefung", dataBaseType = DatabaseType.DB_Integer)
    private int Idpruefung;

    public int getIdpruefung(){
        return Idpruefung;
    }
    public void setIdpruefung(int idpruefung) {
        notifyPropertyChanged("Idpruefung", idpruefung, this.Idpruefung);
        Idpruefung = idpruefung;
    }

    /**
     * DB_Bool columns held as primitive boolean, so an unset flag reads false and there is no
     * third state for a missing value.
     */
    @ORColumn(columnName = "praxis", dataBaseType = DatabaseType.DB_Bool)
    private boolean Praxis;

    public boolean getPraxis(){
        return Praxis;
    }
    public void setPraxis(boolean praxis) {
        notifyPropertyChanged("Praxis", praxis, this.Praxis);
        Praxis = praxis;
    }

    @ORColumn(columnName = "theorie", dataBaseType = DatabaseType.DB_Bool)
    private boolean Theorie;

    public boolean getTheorie(){
        return Theorie;
    }
    public void setTheorie(boolean theorie) {
        notifyPropertyChanged("Theorie", theorie, this.Theorie);
        Theorie = theorie;
    }

    @ORColumn(columnName = "abfahrtkontrolle", dataBaseType = DatabaseType.DB_Bool)
    private boolean Abfahrtkontrolle;

    public boolean getAbfahrtkontrolle(){
        return Abfahrtkontrolle;
    }
    public void setAbfahrtkontrolle(boolean abfahrtkontrolle) {
        notifyPropertyChanged("Abfahrtkontrolle", abfahrtkontrolle, this.Abfahrtkontrolle);
        Abfahrtkontrolle = abfahrtkontrolle;
    }

    /**
     * Erste_pruefung follows the same pattern: false by default, and set independently of the
     * other three flags.
     */
    @ORColumn(columnName = "erste_pruefung", dataBaseType = DatabaseType.DB_Bool)
    private boolean Erste_pruefung;

    public boolean getErste_pruefung(){
        return Erste_pruefung;
    }
    public void setErste_pruefung(boolean erste_pruefung) {
        notifyPropertyChanged("Erste_pruefung", erste_pruefung, this.Erste_pruefung);
        Erste_pruefung = erste_pruefung;
    }


    /**
     * Name and Vornamen are text columns stored as given, without trimming or null checks.
     */
    @ORColumn(columnName = "name", dataBaseType = DatabaseType.DB_Text)
    private String Name;

    public String getName(){
        return Name;
    }
    public void setName(String name) {
        notifyPropertyChanged("Name", name, this.Name);
        Name = name;
    }

    @ORColumn(columnName = "vornamen", dataBaseType = DatabaseType.DB_Text)
    private String Vornamen;

    public String getVornamen(){
        return Vornamen;
    }
    public void setVornamen(String vornamen) {
        notifyPropertyChanged("Vornamen", vornamen, this.Vornamen);
        Vornamen = vornamen;
    }


}
