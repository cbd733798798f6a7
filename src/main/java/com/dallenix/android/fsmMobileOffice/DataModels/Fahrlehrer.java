/*
 * Maps one row of the fahrlehrer table: several text columns, a Geburtsdatum, two integer columns
 * and a text Ausbildungsklassen value, plus a link to a Fahrzeug. The link is held twice: as the
 * Fidfahrzeug text key, and as a Fahrzeug object loaded through ORRelation by matching that key to
 * the guid column of fahrzeuge. setFahrzeug keeps the key in step, while setFidfahrzeug alone
 * leaves the object as it is. All setters call notifyPropertyChanged before assigning, and
 * toString formats Name and Vorname for display.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;

import java.util.Date;
import java.util.Locale;

@ORObject(primaryKeyColumn = "_id", tableName = "fahrlehrer")
public class Fahrlehrer extends DataObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "name", dataBaseType = DatabaseType.DB_Text)
    private String Name;
    @ORColumn(columnName = "vorname", dataBaseType = DatabaseType.DB_Text)
    private String Vorname;
    @ORColumn(columnName = "strasse", dataBaseType = DatabaseType.DB_Text)
    private String Strasse;
    @ORColumn(columnName = "ort", dataBaseType = DatabaseType.DB_Text)
    private String Ort;
    @ORColumn(columnName = "telefon", dataBaseType = DatabaseType.DB_Text)
    private String Telefon;
    @ORColumn(columnName = "mobil", dataBaseType = DatabaseType.DB_Text)
    private String Mobil;
    @ORColumn(columnName = "email", dataBaseType = DatabaseType.DB_Text)
    private String Email;
    @ORColumn(columnName = "fidfahrzeug", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrzeug;
    /**
     * foreignKeyFieldName refers to the Fidfahrzeug field by its Java name, so the two must be
     * renamed together.
     */
    @ORRelation(dataObjectClass = Fahrzeug.class, primaryKeyTableName = "fahrzeuge", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidfahrzeug")
    private Fahrzeug Fahrzeug;
    /**
     * DateTime column mapped to java.util.Date; it stays null until set or loaded.
     */
    @ORColumn(columnName = "geburtsdatum", dataBaseType = DatabaseType.DB_DateTime)
    private java.util.Date Geburtsdatum;
    @ORColumn(columnName = "kennung", dataBaseType = DatabaseType.DB_Text)
    private String Kennung;
    /**
     * Stored as a plain int; an unset value reads as 0, the Java default, and cannot be told apart
     * from a stored 0.
     */
    @ORColumn(columnName = "krankenkasse", dataBaseType = DatabaseType.DB_Integer)
    private int Krankenkasse;
    /**
     * Also an int column, with a default of 0 before any value is set.
     */
    @ORColumn(columnName = "gruppe", dataBaseType = DatabaseType.DB_Integer)
    private int Gruppe;
    /**
     * Held as a single text column; nothing in this class parses it.
     */
    @ORColumn(columnName = "ausbildungsklassen", dataBaseType = DatabaseType.DB_Text)
    private String Ausbildungsklassen;

    public int getId() {
        return this.Id;
    }
    /**
     * The notification is sent while this.Id still holds the previous value, which is why each
     * setter passes this.Id before assigning.
     */
    public void setId(int Id) {
        this.notifyPropertyChanged("Id", Id, this.Id);
        this.Id = Id;
    }
    public String getGuid() {
        return this.Guid;
    }
    public void setGuid(String Guid) {
        this.notifyPropertyChanged("Guid", Guid, this.Guid);
        this.Guid = Guid;
    }
    public String getName() {
        return this.Name;
    }
    public void setName(String Name) {
        this.notifyPropertyChanged("Name", Name, this.Name);
        this.Name = Name;
    }
    public String getVorname() {
        return this.Vorname;
    }
    public void setVorname(String Vorname) {
        this.notifyPropertyChanged("Vorname", Vorname, this.Vorname);
        this.Vorname = Vorname;
    }
    public String getStrasse() {
        return this.Strasse;
    }
    public void setStrasse(String Strasse) {
        this.notifyPropertyChanged("Strasse", Strasse, this.Strasse);
        this.Strasse = Strasse;
    }
    public String getOrt() {
        return this.Ort;
    }
    public void setOrt(String Ort) {
        this.notifyPropertyChanged("Ort", Ort, this.Ort);
        this.Ort = Ort;
    }
    public String getTelefon() {
        return this.Telefon;
    }
    public void setTelefon(String Telefon) {
        this.notifyPropertyChanged("Telefon", Telefon, this.Telefon);
        this.Telefon = Telefon;
    }
    public String getMobil() {
        return this.Mobil;
    }
    public void setMobil(String Mobil) {
        this.notifyPropertyChanged("Mobil", Mobil, this.Mobil);
        this.Mobil = Mobil;
    }
    public String getEmail() {
        return this.Email;
    }
    public void setEmail(String Email) {
        this.notifyPropertyChanged("Email", Email, this.Email);
        this.Email = Email;
    }
    public String getFidfahrzeug() {
        return this.Fidfahrzeug;
    }
    /**
     * Changing only the key leaves the Fahrzeug field as it was, so key and object may point at
     * different rows until setFahrzeug is used.
     */
    public void setFidfahrzeug(String Fidfahrzeug) {
        this.notifyPropertyChanged("Fidfahrzeug", Fidfahrzeug, this.Fidfahrzeug);
        this.Fidfahrzeug = Fidfahrzeug;
    }
    public Date getGeburtsdatum() {
        return this.Geburtsdatum;
    }
    public void setGeburtsdatum(Date Geburtsdatum) {
        this.notifyPropertyChanged("Geburtsdatum", Geburtsdatum, this.Geburtsdatum);
        this.Geburtsdatum = Geburtsdatum;
    }
    public String getKennung() {
        return this.Kennung;
    }
    public void setKennung(String Kennung) {
        this.notifyPropertyChanged("Kennung", Kennung, this.Kennung);
        this.Kennung = Kennung;
    }
    public int getKrankenkasse() {
        return this.Krankenkasse;
    }
    public void setKrankenkasse(int Krankenkasse) {
        this.notifyPropertyChanged("Krankenkasse", Krankenkasse, this.Krankenkasse);
        this.Krankenkasse = Krankenkasse;
    }
    public int getGruppe() {
        return this.Gruppe;
    }
    public void setGruppe(int Gruppe) {
        this.notifyPropertyChanged("Gruppe", Gruppe, this.Gruppe);
        this.Gruppe = Gruppe;
    }
    public String getAusbildungsklassen() {
        return this.Ausbildungsklassen;
    }
    public void setAusbildungsklassen(String Ausbildungsklassen) {
        this.notifyPropertyChanged("Ausbildungsklassen", Ausbildungsklassen, this.Ausbildungsklassen);
        this.Ausbildungsklassen = Ausbildungsklassen;
    }
    public Fahrzeug getFahrzeug() {
        return this.Fahrzeug;
    }

    /**
     * Null clears Fidfahrzeug; otherwise the key takes the Fahrzeug's guid, which sends a second
     * notification for Fidfahrzeug after the one for Fahrzeug.
     */
    public void setFahrzeug(Fahrzeug Fahrzeug) {
        this.notifyPropertyChanged("Fahrzeug", Fahrzeug, this.Fahrzeug);
        this.Fahrzeug = Fahrzeug;
        this.setFidfahrzeug(Fahrzeug != null ? Fahrzeug.getGuid() : null);
    }

    /**
     * Produces "Name, Vorname": Name "A" and Vorname "B" give "A, B". String.format renders a null
     * part as the text null.
     */
    @Override
    public String toString() {
        return String.format(Locale.GERMAN, "%s, %s", this.getName(), this.getVorname());
    }
}
