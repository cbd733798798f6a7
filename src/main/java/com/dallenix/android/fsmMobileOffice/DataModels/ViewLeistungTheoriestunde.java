/*
 * Holds one row of the svi_leistungen_theoriestunden table as a DataObject, with one private field
 * per column and a getter and setter for each. The @ORObject annotation gives the table name and
 * "_id" as the primary key column. The @ORColumn annotations at the bottom of the class pair each
 * field with a column name and a DatabaseType. Every setter first passes the property name, the
 * new value and the current value to notifyPropertyChanged, and only then assigns the field. No
 * setter checks, trims or converts its input, so whatever is passed in is what the row holds.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

/**
 * primaryKeyColumn "_id" names the column bound to the Id field below, not the Idtheoriestunde
 * column.
 */
@ORObject(tableName = "svi_leistungen_theoriestunden", primaryKeyColumn = "_id")
public class ViewLeistungTheoriestunde extends DataObject {

    /**
     * getId and setId override DataObject and read and write the field mapped to the "_id" primary
     * key column.
     */
    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {
        // The third argument reads this.Id before the assignment on the next line, so the call
        // receives both the old and the new value. Swapping the two lines would pass the new value
        // twice. The string "Id" matches the field name, as the property name does in every
        // setter, so a rename has to change both.
        notifyPropertyChanged("Id", id, this.Id);
        this.Id = id;
    }

    /**
     * Guid is backed by the "guid" text column and, like Id, overrides the DataObject accessor.
     */
    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, this.Guid);
        this.Guid = guid;
    }

    /**
     * Minuten is a plain int, so nothing here keeps it positive or ties it to the Von and Bis
     * strings.
     */
    public int getMinuten() {
        return Minuten;
    }

    public void setMinuten(int minuten) {
        notifyPropertyChanged("Minuten", minuten, this.Minuten);
        Minuten = minuten;
    }

    /**
     * Returns the stored Date object itself, because java.util.Date is mutable. A caller that
     * changes the returned object changes this row without any notifyPropertyChanged call.
     */
    public Date getDatum() {
        return Datum;
    }

    public void setDatum(Date datum) {
        notifyPropertyChanged("Datum", datum, this.Datum);
        Datum = datum;
    }

    public String getFidfiliale() {
        return Fidfiliale;
    }

    public void setFidfiliale(String fidfiliale) {
        notifyPropertyChanged("Fidfiliale", fidfiliale, this.Fidfiliale);
        Fidfiliale = fidfiliale;
    }

    public String getFidschueler() { return Fidschueler; }

    public void setFidschueler(String fidschueler) {
        notifyPropertyChanged("Fidschueler", fidschueler, this.Fidschueler);
        Fidschueler = fidschueler;
    }

    /**
     * Betrag is held as a Java double, while its column is declared as DB_Float.
     */
    public double getBetrag() {
        return Betrag;
    }

    public void setBetrag(double betrag) {
        notifyPropertyChanged("Betrag", betrag, this.Betrag);
        Betrag = betrag;
    }

    public int getKonto() {
        return Konto;
    }

    public void setKonto(int konto) {
        notifyPropertyChanged("Konto", konto, this.Konto);
        Konto = konto;
    }

    public String getFidsteuer() {
        return Fidsteuer;
    }

    public void setFidsteuer(String fidsteuer) {
        notifyPropertyChanged("Fidsteuer", fidsteuer, this.Fidsteuer);
        Fidsteuer = fidsteuer;
    }

    public String getFidfahrlehrer() {
        return Fidfahrlehrer;
    }

    public void setFidfahrlehrer(String fidfahrlehrer) {
        notifyPropertyChanged("Fidfahrlehrer", fidfahrlehrer, this.Fidfahrlehrer);
        Fidfahrlehrer = fidfahrlehrer;
    }

    public String getBeschreibung() {
        return Beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        notifyPropertyChanged("Beschreibung", beschreibung, this.Beschreibung);
        Beschreibung = beschreibung;
    }

    /**
     * Leistungstypkennzeichen is free text here and is not checked against any fixed set of
     * values.
     */
    public String getLeistungstypkennzeichen() {
        return Leistungstypkennzeichen;
    }

    public void setLeistungstypkennzeichen(String leistungstypkennzeichen) {
        notifyPropertyChanged("Leistungstypkennzeichen", leistungstypkennzeichen, this.Leistungstypkennzeichen);
        Leistungstypkennzeichen = leistungstypkennzeichen;
    }

    /**
     * Von and Bis are stored as text rather than as Date. Comparing them compares strings, not
     * times: for example, "9:00" sorts after "10:00".
     */
    public String getVon() {
        return Von;
    }

    public void setVon(String von) {
        notifyPropertyChanged("Von", von, this.Von);
        Von = von;
    }

    public String getBis() {
        return Bis;
    }

    public void setBis(String bis) {
        notifyPropertyChanged("Bis", bis, this.Bis);
        Bis = bis;
    }

    public String getFiliale() {
        return Filiale;
    }

    public void setFiliale(String filiale) {
        notifyPropertyChanged("Filiale", filiale, this.Filiale);
        Filiale = filiale;
    }

    public String getFahrlehrer() {
        return Fahrlehrer;
    }

    public void setFahrlehrer(String fahrlehrer) {
        notifyPropertyChanged("Fahrlehrer", fahrlehrer, this.Fahrlehrer);
        Fahrlehrer = fahrlehrer;
    }

    public String getKlasse() {
        return Klasse;
    }

    public void setKlasse(String klasse) {
        notifyPropertyChanged("Klasse", klasse, this.Klasse);
        Klasse = klasse;
    }

    public String getTheoriekapitel() {
        return Theoriekapitel;
    }

    public void setTheoriekapitel(String theoriekapitel) {
        notifyPropertyChanged("Theoriekapitel", theoriekapitel, this.Theoriekapitel);
        Theoriekapitel = theoriekapitel;
    }

    /**
     * Idtheoriestunde is its own integer column. It is separate from Id, which is the "_id"
     * primary key.
     */
    public int getIdtheoriestunde() { return Idtheoriestunde; }

    public void setIdtheoriestunde(int idtheoriestunde) {
        notifyPropertyChanged("Idtheoriestunde", idtheoriestunde, this.Idtheoriestunde);
        Idtheoriestunde = idtheoriestunde;
    }

    /**
     * Name and Vornamen are columns of this row. Setting them changes only this object, and the
     * value reaches the database only if the mapper stores the row.
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        notifyPropertyChanged("Name", name, this.Name);
        Name = name;
    }

    public String getVornamen() {
        return Vornamen;
    }

    public void setVornamen(String vornamen) {
        notifyPropertyChanged("Vornamen", vornamen, this.Vornamen);
        Vornamen = vornamen;
    }

    /**
     * The primitive fields (Id, Minuten, Betrag, Konto and Idtheoriestunde) start at 0 and the
     * rest start at null until they are set, so an unset number cannot be told apart from a real
     * 0.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "minuten", dataBaseType = DatabaseType.DB_Integer)
    private int Minuten;
    @ORColumn(columnName = "datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Datum;
    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;
    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;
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
    @ORColumn(columnName = "von", dataBaseType = DatabaseType.DB_Text)
    private String Von;
    @ORColumn(columnName = "bis", dataBaseType = DatabaseType.DB_Text)
    private String Bis;
    @ORColumn(columnName = "filiale", dataBaseType = DatabaseType.DB_Text)
    private String Filiale;
    @ORColumn(columnName = "fahrlehrer", dataBaseType = DatabaseType.DB_Text)
    private String Fahrlehrer;
    @ORColumn(columnName = "klasse", dataBaseType = DatabaseType.DB_Text)
    private String Klasse;
    @ORColumn(columnName = "theoriekapitel", dataBaseType = DatabaseType.DB_Text)
    private String Theoriekapitel;
    @ORColumn(columnName = "idtheoriestunde", dataBaseType = DatabaseType.DB_Integer)
    private int Idtheoriestunde;
    @ORColumn(columnName = "name", dataBaseType = DatabaseType.DB_Text)
    private String Name;
    @ORColumn(columnName = "vornamen", dataBaseType = DatabaseType.DB_Text)
    private String Vornamen;
}
