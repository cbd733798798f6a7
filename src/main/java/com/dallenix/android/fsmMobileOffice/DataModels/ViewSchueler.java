/*
 * Maps one row of table svi_schueler onto a student object through the ORMapper annotations, and
 * every setter reports the new and the old value through notifyPropertyChanged before it stores
 * the new one. On top of the plain columns, the class works with four class slots
 * (Ausbildungsklasse1 to 4), numbered 1 to 4. getAusbildungsklasse(int) turns a slot number into a
 * class name, and getKlassenIndex turns a name back into a slot number. Using these, it picks the
 * slot that matches a vehicle, resolves a price list from a code prefix, and derives the required
 * lesson counts from exam rows, Ausbildungsstand rows and AusbildungsstandLogic. It also checks
 * whether those counts have been met.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.AusbildungsstandLogic;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@ORObject(primaryKeyColumn = "_id", tableName = "svi_schueler")
public class ViewSchueler extends DataObject {
    @Override
    public int getId() {
        return Id;
    }

    /**
     * The new value is passed first and the current field value second. Because the field is read
     * before the assignment, the call must stay above it, or both arguments would be the new
     * value. Every setter in this class keeps the same order.
     */
    @Override
    public void setId(int Id) {
        notifyPropertyChanged("Id", Id, this.Id);
        this.Id = Id;
    }
    /**
     * The Guid is the key that getPflichtstunden and getAusbildungsstand bind as fidschueler when
     * they query exam and training-state rows, so those lookups only find rows stored under this
     * value.
     */
    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String Guid) {
        notifyPropertyChanged("Guid", Guid, this.Guid);
        this.Guid = Guid;
    }
    public String getFidschuelerstammdaten() {
        return Fidschuelerstammdaten;
    }

    public void setFidschuelerstammdaten(String Fidschuelerstammdaten) {
        notifyPropertyChanged("Fidschuelerstammdaten", Fidschuelerstammdaten, this.Fidschuelerstammdaten);
        this.Fidschuelerstammdaten = Fidschuelerstammdaten;
    }
    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        notifyPropertyChanged("Name", Name, this.Name);
        this.Name = Name;
    }
    public String getVornamen() {
        return Vornamen;
    }

    public void setVornamen(String Vornamen) {
        notifyPropertyChanged("Vornamen", Vornamen, this.Vornamen);
        this.Vornamen = Vornamen;
    }
    public String getStrasse() {
        return Strasse;
    }

    public void setStrasse(String Strasse) {
        notifyPropertyChanged("Strasse", Strasse, this.Strasse);
        this.Strasse = Strasse;
    }
    public String getWohnort() {
        return Wohnort;
    }

    public void setWohnort(String Wohnort) {
        notifyPropertyChanged("Wohnort", Wohnort, this.Wohnort);
        this.Wohnort = Wohnort;
    }
    /**
     * This is slot 1 of the four class slots. The slot number is what getAusbildungsklasse(int),
     * getKlassenIndex, getPflichtstunden and getAusbildungsstand pass between them, so the order
     * of the four slots carries meaning.
     */
    public String getAusbildungsklasse1() {
        return Ausbildungsklasse1;
    }

    public void setAusbildungsklasse1(String Ausbildungsklasse1) {
        notifyPropertyChanged("Ausbildungsklasse1", Ausbildungsklasse1, this.Ausbildungsklasse1);
        this.Ausbildungsklasse1 = Ausbildungsklasse1;
    }
    public String getAusbildungsklasse2() {
        return Ausbildungsklasse2;
    }

    public void setAusbildungsklasse2(String Ausbildungsklasse2) {
        notifyPropertyChanged("Ausbildungsklasse2", Ausbildungsklasse2, this.Ausbildungsklasse2);
        this.Ausbildungsklasse2 = Ausbildungsklasse2;
    }
    public String getAusbildungsklasse3() {
        return Ausbildungsklasse3;
    }

    public void setAusbildungsklasse3(String Ausbildungsklasse3) {
        notifyPropertyChanged("Ausbildungsklasse3", Ausbildungsklasse3, this.Ausbildungsklasse3);
        this.Ausbildungsklasse3 = Ausbildungsklasse3;
    }
    public String getAusbildungsklasse4() {
        return Ausbildungsklasse4;
    }

    public void setAusbildungsklasse4(String Ausbildungsklasse4) {
        notifyPropertyChanged("Ausbildungsklasse4", Ausbildungsklasse4, this.Ausbildungsklasse4);
        this.Ausbildungsklasse4 = Ausbildungsklasse4;
    }
    public String getFidfiliale() {
        return Fidfiliale;
    }

    public void setFidfiliale(String Fidfiliale) {
        notifyPropertyChanged("Fidfiliale", Fidfiliale, this.Fidfiliale);
        this.Fidfiliale = Fidfiliale;
    }
    public int getKarteinr() {
        return Karteinr;
    }

    public void setKarteinr(int Karteinr) {
        notifyPropertyChanged("Karteinr", Karteinr, this.Karteinr);
        this.Karteinr = Karteinr;
    }
    public String getTelefonfirma() {
        return Telefonfirma;
    }

    public void setTelefonfirma(String Telefonfirma) {
        notifyPropertyChanged("Telefonfirma", Telefonfirma, this.Telefonfirma);
        this.Telefonfirma = Telefonfirma;
    }
    public String getTelefonmobil() {
        return Telefonmobil;
    }

    public void setTelefonmobil(String Telefonmobil) {
        notifyPropertyChanged("Telefonmobil", Telefonmobil, this.Telefonmobil);
        this.Telefonmobil = Telefonmobil;
    }
    public String getTelefonprivat() {
        return Telefonprivat;
    }

    public void setTelefonprivat(String Telefonprivat) {
        notifyPropertyChanged("Telefonprivat", Telefonprivat, this.Telefonprivat);
        this.Telefonprivat = Telefonprivat;
    }
    /**
     * Only a flag here. formatBf17 is static and takes the flag as a parameter, so callers must
     * pass this value themselves to get the suffixed class name.
     */
    public boolean getBf17() {
        return Bf17;
    }

    public void setBf17(boolean Bf17) {
        notifyPropertyChanged("Bf17", Bf17, this.Bf17);
        this.Bf17 = Bf17;
    }
    public Date getGeburtsdatum() {
        return Geburtsdatum;
    }

    public void setGeburtsdatum(Date Geburtsdatum) {
        notifyPropertyChanged("Geburtsdatum", Geburtsdatum, this.Geburtsdatum);
        this.Geburtsdatum = Geburtsdatum;
    }
    public Date getLast_change() {
        return Last_change;
    }

    public void setLast_change(Date Last_change) {
        notifyPropertyChanged("Last_change", Last_change, this.Last_change);
        this.Last_change = Last_change;
    }
    public String getFidfahrlehrer1() {
        return Fidfahrlehrer1;
    }

    public void setFidfahrlehrer1(String Fidfahrlehrer1) {
        notifyPropertyChanged("Fidfahrlehrer1", Fidfahrlehrer1, this.Fidfahrlehrer1);
        this.Fidfahrlehrer1 = Fidfahrlehrer1;
    }
    public String getFidfahrlehrer2() {
        return Fidfahrlehrer2;
    }

    public void setFidfahrlehrer2(String Fidfahrlehrer2) {
        notifyPropertyChanged("Fidfahrlehrer2", Fidfahrlehrer2, this.Fidfahrlehrer2);
        this.Fidfahrlehrer2 = Fidfahrlehrer2;
    }
    /**
     * The amount due. getOffen subtracts Gezahlt from it, so both values must be in the same unit.
     */
    public double getZuzahlen() {
        return Zuzahlen;
    }

    public void setZuzahlen(double Zuzahlen) {
        notifyPropertyChanged("Zuzahlen", Zuzahlen, this.Zuzahlen);
        this.Zuzahlen = Zuzahlen;
    }
    public double getGezahlt() {
        return Gezahlt;
    }

    public void setGezahlt(double Gezahlt) {
        notifyPropertyChanged("Gezahlt", Gezahlt, this.Gezahlt);
        this.Gezahlt = Gezahlt;
    }
    public String getBankname() {
        return Bankname;
    }

    public void setBankname(String Bankname) {
        notifyPropertyChanged("Bankname", Bankname, this.Bankname);
        this.Bankname = Bankname;
    }
    public Date getRuecklaufdatum() {
        return Ruecklaufdatum;
    }

    public void setRuecklaufdatum(Date Ruecklaufdatum) {
        notifyPropertyChanged("Ruecklaufdatum", Ruecklaufdatum, this.Ruecklaufdatum);
        this.Ruecklaufdatum = Ruecklaufdatum;
    }
    public String getRuecklaufnummer() {
        return Ruecklaufnummer;
    }

    public void setRuecklaufnummer(String Ruecklaufnummer) {
        notifyPropertyChanged("Ruecklaufnummer", Ruecklaufnummer, this.Ruecklaufnummer);
        this.Ruecklaufnummer = Ruecklaufnummer;
    }
    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        notifyPropertyChanged("Email", Email, this.Email);
        this.Email = Email;
    }
    public String getZusatzfeld1() {
        return Zusatzfeld1;
    }

    public void setZusatzfeld1(String Zusatzfeld1) {
        notifyPropertyChanged("Zusatzfeld1", Zusatzfeld1, this.Zusatzfeld1);
        this.Zusatzfeld1 = Zusatzfeld1;
    }
    public String getZusatzfeld2() {
        return Zusatzfeld2;
    }

    public void setZusatzfeld2(String Zusatzfeld2) {
        notifyPropertyChanged("Zusatzfeld2", Zusatzfeld2, this.Zusatzfeld2);
        this.Zusatzfeld2 = Zusatzfeld2;
    }
    public String getZusatzfeld3() {
        return Zusatzfeld3;
    }

    public void setZusatzfeld3(String Zusatzfeld3) {
        notifyPropertyChanged("Zusatzfeld3", Zusatzfeld3, this.Zusatzfeld3);
        this.Zusatzfeld3 = Zusatzfeld3;
    }
    public Date getAnmeldedatum() {
        return Anmeldedatum;
    }

    public void setAnmeldedatum(Date Anmeldedatum) {
        notifyPropertyChanged("Anmeldedatum", Anmeldedatum, this.Anmeldedatum);
        this.Anmeldedatum = Anmeldedatum;
    }
    public String getBehoerde() {
        return Behoerde;
    }

    public void setBehoerde(String Behoerde) {
        notifyPropertyChanged("Behoerde", Behoerde, this.Behoerde);
        this.Behoerde = Behoerde;
    }
    public int getKostentraeger() {
        return Kostentraeger;
    }

    public void setKostentraeger(int Kostentraeger) {
        notifyPropertyChanged("Kostentraeger", Kostentraeger, this.Kostentraeger);
        this.Kostentraeger = Kostentraeger;
    }
    /**
     * This value is handed unchanged to AusbildungsstandLogic.getPflichtstunden, together with
     * Ausstellungsdatum, and is not parsed in this class.
     */
    public String getVorhandeneklassen() {
        return Vorhandeneklassen;
    }

    public void setVorhandeneklassen(String Vorhandeneklassen) {
        notifyPropertyChanged("Vorhandeneklassen", Vorhandeneklassen, this.Vorhandeneklassen);
        this.Vorhandeneklassen = Vorhandeneklassen;
    }
    /**
     * Holds the price list code that getPreisliste looks up in the kennung column when the
     * requested code starts with P1. Preisliste2 and Preisliste3 serve the prefixes P2 and P3 in
     * the same way.
     */
    public String getPreisliste1() {
        return Preisliste1;
    }

    public void setPreisliste1(String Preisliste1) {
        notifyPropertyChanged("Preisliste1", Preisliste1, this.Preisliste1);
        this.Preisliste1 = Preisliste1;
    }
    public boolean getIndividuelle_preise1() {
        return Individuelle_preise1;
    }

    public void setIndividuelle_preise1(boolean Individuelle_preise1) {
        notifyPropertyChanged("Individuelle_preise1", Individuelle_preise1, this.Individuelle_preise1);
        this.Individuelle_preise1 = Individuelle_preise1;
    }
    public String getPreisliste2() {
        return Preisliste2;
    }

    public void setPreisliste2(String Preisliste2) {
        notifyPropertyChanged("Preisliste2", Preisliste2, this.Preisliste2);
        this.Preisliste2 = Preisliste2;
    }
    public boolean getIndividuelle_preise2() {
        return Individuelle_preise2;
    }

    public void setIndividuelle_preise2(boolean Individuelle_preise2) {
        notifyPropertyChanged("Individuelle_preise2", Individuelle_preise2, this.Individuelle_preise2);
        this.Individuelle_preise2 = Individuelle_preise2;
    }
    public Date getListe2_gueltig_ab() {
        return Liste2_gueltig_ab;
    }

    public void setListe2_gueltig_ab(Date Liste2_gueltig_ab) {
        notifyPropertyChanged("Liste2_gueltig_ab", Liste2_gueltig_ab, this.Liste2_gueltig_ab);
        this.Liste2_gueltig_ab = Liste2_gueltig_ab;
    }
    public String getPreisliste3() {
        return Preisliste3;
    }

    public void setPreisliste3(String Preisliste3) {
        notifyPropertyChanged("Preisliste3", Preisliste3, this.Preisliste3);
        this.Preisliste3 = Preisliste3;
    }
    public boolean getIndividuelle_preise3() {
        return Individuelle_preise3;
    }

    public void setIndividuelle_preise3(boolean Individuelle_preise3) {
        notifyPropertyChanged("Individuelle_preise3", Individuelle_preise3, this.Individuelle_preise3);
        this.Individuelle_preise3 = Individuelle_preise3;
    }
    public Date getListe3_gueltig_ab() {
        return Liste3_gueltig_ab;
    }

    public void setListe3_gueltig_ab(Date Liste3_gueltig_ab) {
        notifyPropertyChanged("Liste3_gueltig_ab", Liste3_gueltig_ab, this.Liste3_gueltig_ab);
        this.Liste3_gueltig_ab = Liste3_gueltig_ab;
    }
    public Date getAusstellungsdatum() {
        return Ausstellungsdatum;
    }

    public void setAusstellungsdatum(Date Ausstellungsdatum) {
        notifyPropertyChanged("Ausstellungsdatum", Ausstellungsdatum, this.Ausstellungsdatum);
        this.Ausstellungsdatum = Ausstellungsdatum;
    }
    /**
     * isWeiterbildungsteilnehmer compares this value with "T" exactly, so case and surrounding
     * spaces matter.
     */
    public String getAtype() {
        return Atype;
    }

    public void setAtype(String Atype) {
        notifyPropertyChanged("Atype", Atype, this.Atype);
        this.Atype = Atype;
    }
    /**
     * A mapped integer column. No method in this class reads it beyond this getter, and the
     * required lessons come from getPflichtstunden instead.
     */
    public int getPflichttheorie() {
        return Pflichttheorie;
    }

    public void setPflichttheorie(int Pflichttheorie) {
        notifyPropertyChanged("Pflichttheorie", Pflichttheorie, this.Pflichttheorie);
        this.Pflichttheorie = Pflichttheorie;
    }
    public double getTheoriestunden() {
        return Theoriestunden;
    }

    public void setTheoriestunden(double Theoriestunden) {
        notifyPropertyChanged("Theoriestunden", Theoriestunden, this.Theoriestunden);
        this.Theoriestunden = Theoriestunden;
    }
    public String getGeburtsort() {
        return Geburtsort;
    }

    public void setGeburtsort(String Geburtsort) {
        notifyPropertyChanged("Geburtsort", Geburtsort, this.Geburtsort);
        this.Geburtsort = Geburtsort;
    }

    /**
     * Each field's annotation names its column and its database type. The int fields use
     * DB_Integer, the double fields use DB_Float, the Date fields use DB_DateTime, the boolean
     * fields use DB_Bool and the String fields use DB_Text.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "fidschuelerstammdaten", dataBaseType = DatabaseType.DB_Text)
    private String Fidschuelerstammdaten;
    @ORColumn(columnName = "name", dataBaseType = DatabaseType.DB_Text)
    private String Name;
    @ORColumn(columnName = "vornamen", dataBaseType = DatabaseType.DB_Text)
    private String Vornamen;
    @ORColumn(columnName = "strasse", dataBaseType = DatabaseType.DB_Text)
    private String Strasse;
    @ORColumn(columnName = "wohnort", dataBaseType = DatabaseType.DB_Text)
    private String Wohnort;
    @ORColumn(columnName = "ausbildungsklasse1", dataBaseType = DatabaseType.DB_Text)
    private String Ausbildungsklasse1;
    @ORColumn(columnName = "ausbildungsklasse2", dataBaseType = DatabaseType.DB_Text)
    private String Ausbildungsklasse2;
    @ORColumn(columnName = "ausbildungsklasse3", dataBaseType = DatabaseType.DB_Text)
    private String Ausbildungsklasse3;
    @ORColumn(columnName = "ausbildungsklasse4", dataBaseType = DatabaseType.DB_Text)
    private String Ausbildungsklasse4;
    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;
    @ORColumn(columnName = "karteinr", dataBaseType = DatabaseType.DB_Integer)
    private int Karteinr;
    @ORColumn(columnName = "telefonfirma", dataBaseType = DatabaseType.DB_Text)
    private String Telefonfirma;
    @ORColumn(columnName = "telefonmobil", dataBaseType = DatabaseType.DB_Text)
    private String Telefonmobil;
    @ORColumn(columnName = "telefonprivat", dataBaseType = DatabaseType.DB_Text)
    private String Telefonprivat;
    @ORColumn(columnName = "bf17", dataBaseType = DatabaseType.DB_Bool)
    private boolean Bf17;
    @ORColumn(columnName = "geburtsdatum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Geburtsdatum;
    @ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
    private Date Last_change;
    @ORColumn(columnName = "fidfahrlehrer1", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer1;
    @ORColumn(columnName = "fidfahrlehrer2", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrlehrer2;
    @ORColumn(columnName = "zuzahlen", dataBaseType = DatabaseType.DB_Float)
    private double Zuzahlen;
    @ORColumn(columnName = "gezahlt", dataBaseType = DatabaseType.DB_Float)
    private double Gezahlt;
    @ORColumn(columnName = "bankname", dataBaseType = DatabaseType.DB_Text)
    private String Bankname;
    @ORColumn(columnName = "ruecklauf_datum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Ruecklaufdatum;
    @ORColumn(columnName = "ruecklaufnummer", dataBaseType = DatabaseType.DB_Text)
    private String Ruecklaufnummer;
    @ORColumn(columnName = "email", dataBaseType = DatabaseType.DB_Text)
    private String Email;
    @ORColumn(columnName = "zusatzfeld1", dataBaseType = DatabaseType.DB_Text)
    private String Zusatzfeld1;
    @ORColumn(columnName = "zusatzfeld2", dataBaseType = DatabaseType.DB_Text)
    private String Zusatzfeld2;
    @ORColumn(columnName = "zusatzfeld3", dataBaseType = DatabaseType.DB_Text)
    private String Zusatzfeld3;
    @ORColumn(columnName = "anmeldedatum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Anmeldedatum;
    @ORColumn(columnName = "behoerde", dataBaseType = DatabaseType.DB_Text)
    private String Behoerde;
    @ORColumn(columnName = "kostentraeger", dataBaseType = DatabaseType.DB_Integer)
    private int Kostentraeger;
    @ORColumn(columnName = "vorhandene_klassen", dataBaseType = DatabaseType.DB_Text)
    private String Vorhandeneklassen;
    @ORColumn(columnName = "preisliste1", dataBaseType = DatabaseType.DB_Text)
    private String Preisliste1;
    @ORColumn(columnName = "individuelle_preise1", dataBaseType = DatabaseType.DB_Bool)
    private boolean Individuelle_preise1;
    @ORColumn(columnName = "preisliste2", dataBaseType = DatabaseType.DB_Text)
    private String Preisliste2;
    @ORColumn(columnName = "individuelle_preise2", dataBaseType = DatabaseType.DB_Bool)
    private boolean Individuelle_preise2;
    @ORColumn(columnName = "liste2_gueltig_ab", dataBaseType = DatabaseType.DB_DateTime)
    private Date Liste2_gueltig_ab;
    @ORColumn(columnName = "preisliste3", dataBaseType = DatabaseType.DB_Text)
    private String Preisliste3;
    @ORColumn(columnName = "individuelle_preise3", dataBaseType = DatabaseType.DB_Bool)
    private boolean Individuelle_preise3;
    @ORColumn(columnName = "liste3_gueltig_ab", dataBaseType = DatabaseType.DB_DateTime)
    private Date Liste3_gueltig_ab;
    @ORColumn(columnName = "ausstellungsdatum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Ausstellungsdatum;
    @ORColumn(columnName = "atype", dataBaseType = DatabaseType.DB_Text)
    private String Atype;
    @ORColumn(columnName = "pflichttheorie", dataBaseType = DatabaseType.DB_Integer)
    private int Pflichttheorie;
    @ORColumn(columnName = "theoriestunden", dataBaseType = DatabaseType.DB_Float)
    private double Theoriestunden;
    @ORColumn(columnName = "geburtsort", dataBaseType = DatabaseType.DB_Text)
    private String Geburtsort;

    /**
     * Returns all four slots in slot order with null or blank entries kept, so index i always
     * holds slot i+1. For example, slot 1 "B" and an empty slot 2 give ["B", null, ...].
     */
    public String[] getAusbildungsklassen() {
        return new String[]{this.getAusbildungsklasse1(), this.getAusbildungsklasse2(), this.getAusbildungsklasse3(), this.getAusbildungsklasse4()};
    }

    /**
     * Drops null and blank slots, so list positions no longer match slot numbers. For example,
     * slots "B", "", "A", null give ["B", "A"], where "A" sits at index 1 although it is slot 3.
     */
    public List<String> getAusbildungsklassenList() {
        List<String> resultList = new ArrayList<>();
        if(!Global.isNullOrBlank(this.getAusbildungsklasse1())) {
            resultList.add(this.getAusbildungsklasse1());
        }
        if(!Global.isNullOrBlank(this.getAusbildungsklasse2())) {
            resultList.add(this.getAusbildungsklasse2());
        }
        if(!Global.isNullOrBlank(this.getAusbildungsklasse3())) {
            resultList.add(this.getAusbildungsklasse3());
        }
        if(!Global.isNullOrBlank(this.getAusbildungsklasse4())) {
            resultList.add(this.getAusbildungsklasse4());
        }
        return resultList;
    }

    /**
     * Result is due minus paid, so 1200.0 due and 450.0 paid gives 750.0. The result is negative
     * when more has been paid than is due.
     */
    public double getOffen() {
        return getZuzahlen() - getGezahlt();
    }

    /**
     * Formats as "Name, Vornamen", for example "Muster, Anna". A null part is printed as the text
     * "null" by String.format.
     */
    @Override
    public String toString() {
        return String.format("%s, %s", getName(), getVornamen());
    }

    /**
     * Slot numbers are 1-based. Any other value returns null, including the -1 that
     * getKlassenIndex returns for an unknown class.
     */
    public String getAusbildungsklasse(int klasse) {
        switch (klasse) {
            case 1:
                return this.getAusbildungsklasse1();
            case 2:
                return this.getAusbildungsklasse2();
            case 3:
                return this.getAusbildungsklasse3();
            case 4:
                return this.getAusbildungsklasse4();
            default:
                return null;
        }
    }

    /**
     * Loads the vehicle by fidFahrzeug and returns the first slot, checked from 1 to 4, whose
     * class appears in the vehicle's class list. Any exception from the repository or the checks
     * is caught and ends in null, which is the same result as no match, so callers cannot tell the
     * two cases apart.
     */
    public String getAusbildungsklasse(Context context, String fidFahrzeug) {
        try {
            IRepository<Fahrzeug> repositoryFahrzeug = RepositoryFactory.createRepository(context, Fahrzeug.class);
            Fahrzeug fahrzeug = repositoryFahrzeug.getItem(fidFahrzeug);

            if (fahrzeug.getAusbildungsklassen().contains(this.getAusbildungsklasse1())) {
                return this.getAusbildungsklasse1();
            }
            if (fahrzeug.getAusbildungsklassen().contains(this.getAusbildungsklasse2())) {
                return this.getAusbildungsklasse2();
            }
            if (fahrzeug.getAusbildungsklassen().contains(this.getAusbildungsklasse3())) {
                return this.getAusbildungsklasse3();
            }
            if (fahrzeug.getAusbildungsklassen().contains(this.getAusbildungsklasse4())) {
                return this.getAusbildungsklasse4();
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * kennung must not be null, because startsWith is called on it. The prefixes are tested in the
     * order P3, P2, P1, so "P2-abc" selects Preisliste2. A code with none of these prefixes, or a
     * selected slot with no list code, returns null without a database query.
     */
    public Preisliste getPreisliste(Context context, String kennung) throws Exception {
        String preislistenKennung = null;
        if(kennung.startsWith("P3")) {
            preislistenKennung = getPreisliste3();
        } else if(kennung.startsWith("P2")) {
            preislistenKennung = getPreisliste2();
        } else if(kennung.startsWith("P1")) {
            preislistenKennung = getPreisliste1();
        }
        // The chosen list code is bound to "kennung = ?", so the result is the single Preisliste
        // row that Preisliste.getItem returns for that code.
        return preislistenKennung != null ? Preisliste.getItem(context, Preisliste.class, "kennung = ?", new String[]{preislistenKennung}) : null;
    }

    /**
     * Only "B" and "BE" get the suffix "17", and only when bf17 is true. ("B", true) gives "B17",
     * ("BE", true) gives "BE17", ("A", true) stays "A" and ("B", false) stays "B". A null klasse
     * is returned as null.
     */
    public static String formatBf17(String klasse, boolean bf17) {
        return "B".equals(klasse) || "BE".equals(klasse) ? bf17 ? String.format(Locale.GERMAN, "%s17", klasse) : klasse : klasse;
    }

    /**
     * Collects the required lesson counts for the class in the given slot from
     * AusbildungsstandLogic. The latest exam record is matched to this student and the class in the
     * given slot, newest date first, and its date is passed on. Without such a record the current time
     * is used.
     */
    public AusbildungsstandLogic.Pflichtstunden getPflichtstunden(Context context, int klassenIndex) throws Exception {
        AusbildungsstandLogic ausbildungsstandLogic = new AusbildungsstandLogic(context);

        // Built like getAusbildungsklassen, with null or blank slots kept, so the array positions
        // follow slot order for the logic class alongside klassenIndex.
        String[] klassen = new String[]{getAusbildungsklasse1(), getAusbildungsklasse2(), getAusbildungsklasse3(), getAusbildungsklasse4()};

        // When klassenIndex is outside 1 to 4, getAusbildungsklasse returns null, so the class
        // argument bound here is null.
        ViewLeistungPruefung pruefung = ViewLeistungPruefung.getItem(context, ViewLeistungPruefung.class, "fidschueler = ? AND klasse = ?", new String[]{getGuid(), getAusbildungsklasse(klassenIndex)}, "datum desc");
        // A missing training-state row is replaced by a fresh Ausbildungsstand. This lets
        // getHintergrund be called without a null check, and the logic then receives the value a
        // new object starts with.
        Ausbildungsstand ausbildungsstand = getAusbildungsstand(context, klassenIndex);
        if (ausbildungsstand == null) {
            ausbildungsstand = new Ausbildungsstand();
        }

        // The passed date is the newest exam date when one exists and otherwise the time of this
        // call. The same student can therefore get different counts on different days while no
        // exam is stored.
        AusbildungsstandLogic.Pflichtstunden pflichtstunden = ausbildungsstandLogic.getPflichtstunden(klassenIndex,
                klassen,
                pruefung != null ? pruefung.getDatum() : new Date(System.currentTimeMillis()),
                getVorhandeneklassen(),
                getAusstellungsdatum(),
                ausbildungsstand.getHintergrund());
        return pflichtstunden;
    }

    /**
     * Returns the first slot, from 1 to 4, whose class equals klasse, so a class stored twice maps
     * to the lower slot. For example, "BE" in slots 2 and 4 gives 2. A null or blank input, or a
     * class in no slot, gives -1, which callers pass on to getAusbildungsklasse(int) and which
     * yields null there.
     */
    private int getKlassenIndex(String klasse) {
        int i = -1;
        if(!Global.isNullOrBlank(klasse)) {
            if(klasse.equals(getAusbildungsklasse1())) {
                i = 1;
            } else if(klasse.equals(getAusbildungsklasse2())) {
                i = 2;
            } else if(klasse.equals(getAusbildungsklasse3())) {
                i = 3;
            } else if(klasse.equals(getAusbildungsklasse4())) {
                i = 4;
            }
        }
        return i;
    }

    /**
     * The slot number is turned into the class name before the query, so a row is found only when
     * the slot holds exactly the class stored in the row. An out-of-range slot queries with a null
     * class.
     */
    public Ausbildungsstand getAusbildungsstand(Context context, int klassenIndex) throws Exception {
        String klasse = getAusbildungsklasse(klassenIndex);
        return Ausbildungsstand.getItem(context, Ausbildungsstand.class, "fidschueler = ? AND klasse = ?", new String[]{getGuid(), klasse});
    }

    /**
     * klasse goes through getKlassenIndex twice, once for the required counts and once for the
     * stored state. An unknown class therefore reaches both lookups as -1.
     */
    public boolean getPflichtstundenErfuellt(Context context, String klasse) throws Exception {
        AusbildungsstandLogic.Pflichtstunden pflichtstunden = getPflichtstunden(context, getKlassenIndex(klasse));
        Ausbildungsstand ausbildungsstand = getAusbildungsstand(context, getKlassenIndex(klasse));
        // A student with no stored training state is compared using the counts that a new
        // Ausbildungsstand starts with, not skipped.
        if (ausbildungsstand == null) {
            ausbildungsstand = new Ausbildungsstand();
        }

        // All conditions must hold, and exercise drives are checked only when some are required.
        // For example, required motorway 4, night 3, overland 5 and exercise 0, against stored 4,
        // 3 and 5, gives true. With exercise 10 required and 8 stored, the result is false.
        return ausbildungsstand.getAutobahnfahrten() >= pflichtstunden.getAutobahnfahrten() &&
        ausbildungsstand.getNachtfahrten() >= pflichtstunden.getNachtfahrten() &&
        ausbildungsstand.getUeberlandfahrten() >= pflichtstunden.getUeberlandfahrten() &&
        (pflichtstunden.getUebungsfahrten() == 0 || ausbildungsstand.getUebungsfahrten() >= + pflichtstunden.getUebungsfahrten());
    }

    /**
     * A null Atype gives false, because the comparison is made on the constant "T".
     */
    public boolean isWeiterbildungsteilnehmer() {
        return "T".equals(getAtype());
    }
}
