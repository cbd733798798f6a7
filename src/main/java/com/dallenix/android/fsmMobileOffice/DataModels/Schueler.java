/*
 * Maps one row of the "schueler" table onto an object, binding each annotated field to a column
 * and loading two related records through Guid foreign keys. Every setter but
 * setFidschuelerstammdaten reports the new and old value through notifyPropertyChanged before it
 * assigns. The four training class slots are read by index, filtered, joined into text, or matched
 * against a vehicle's classes. Their values then serve as query keys for assessment, training
 * status and exam records, which feed the required hours computed by AusbildungsstandLogic.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.AusbildungsstandLogic;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@ORObject(tableName = "schueler", primaryKeyColumn = "_id")
public class Schueler extends DataObject implements ISyncableObject{
    @ORColumn(columnName="_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName="guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName="name", dataBaseType = DatabaseType.DB_Text)
    private String Name;
    @ORColumn(columnName="vornamen", dataBaseType = DatabaseType.DB_Text)
    private String Vornamen;
    @ORColumn(columnName="strasse", dataBaseType = DatabaseType.DB_Text)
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
    @ORColumn(columnName = "telefonprivat", dataBaseType = DatabaseType.DB_Text)
    private String Telefonprivat;
    @ORColumn(columnName = "telefonmobil", dataBaseType = DatabaseType.DB_Text)
    private String Telefonmobil;
    @ORColumn(columnName = "telefonfirma", dataBaseType = DatabaseType.DB_Text)
    private String Telefonfirma;
    @ORColumn(columnName = "karteinr", dataBaseType = DatabaseType.DB_Integer)
    private int Karteinr;
    @ORColumn(columnName = "fidschuelerstammdaten", dataBaseType = DatabaseType.DB_Text)
    private String Fidschuelerstammdaten;
    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;
    @ORColumn(columnName = "geburtsdatum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Geburtsdatum;
    @ORColumn(columnName = "bf17", dataBaseType = DatabaseType.DB_Bool)
    private boolean Bf17;
    @ORColumn(columnName = "vorhandene_klassen", dataBaseType = DatabaseType.DB_Text)
    private String Vorhandene_klassen;

    /**
     * Loaded from "schuelerstammdaten" by matching its guid column against the
     * Fidschuelerstammdaten field; setSchuelerStammdaten keeps that key in step with the object.
     */
    @ORRelation(primaryKeyTableName = "schuelerstammdaten", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidschuelerstammdaten", dataObjectClass = SchuelerStammdaten.class)
    private SchuelerStammdaten SchuelerStammdaten;
    @ORRelation(primaryKeyTableName = "filialen", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidfiliale", dataObjectClass = Filiale.class)
    private Filiale Filiale;

    /**
     * Starts with an empty SchuelerStammdaten so that getSchuelerStammdaten and getPflichtstunden
     * find an object on a new instance; the setter also copies that object's guid into
     * Fidschuelerstammdaten.
     */
    public Schueler(){
        super();
        setSchuelerStammdaten(new SchuelerStammdaten());
    }

    /**
     * Numeric field identifiers from 2 to 13, each distinct; Plz is 5 and Ort is 6, so declaration
     * order is not numeric order.
     */
    public static final int Field_Name = 2;
    public static final int Field_Vornamen = 3;
    public static final int Field_Strasse = 4;
    public static final int Field_Ort = 6;
    public static final int Field_Plz = 5;
    public static final int Field_Mobile = 9;
    public static final int Field_TelefonPrivat = 7;
    public static final int Field_TelefonFirma = 8;
    public static final int Field_Email = 10;
    public static final int Field_Zusatzfeld1 = 11;
    public static final int Field_Zusatzfeld2 = 12;
    public static final int Field_Zusatzfeld3 = 13;

    public int getId() {
        return Id;
    }
    public void setId(int value) {
        // The new value is passed first and the old one second; the field still holds the old
        // value at this call because assignment comes after it.
        notifyPropertyChanged("Id", value, Id);
        this.Id = value;
    }
    public String getGuid() {
        return Guid;
    }
    public void setGuid(String value) {
        notifyPropertyChanged("Guid", value, Guid);
        this.Guid = value;
    }
    /**
     * Exposes the SchuelerStammdaten relation as a generic child; setChild casts, so passing any
     * other IDataObject type throws ClassCastException.
     */
    public IDataObject getChild() {
        return SchuelerStammdaten;
    }

    public void setChild(IDataObject child){
        setSchuelerStammdaten((SchuelerStammdaten)child);
    }

    public String getName() {
        return Name;
    }
    public void setName(String value) {
        notifyPropertyChanged("Name", value, Name);
        this.Name = value;
    }
    public String getVornamen() {
        return Vornamen;
    }
    public void setVornamen(String value) {
        notifyPropertyChanged("Vornamen", value, Vornamen);
        this.Vornamen = value;
    }
    public String getStrasse() {
        return Strasse;
    }
    public void setStrasse(String value) {
        notifyPropertyChanged("Strasse", value, Strasse);
        this.Strasse = value;
    }
    public String getWohnort() {
        return Wohnort;
    }
    public void setWohnort(String value) {
        notifyPropertyChanged("Wohnort", value, Wohnort);
        this.Wohnort = value;
    }
    public String getAusbildungsklasse1() {
        return Ausbildungsklasse1;
    }
    public void setAusbildungsklasse1(String value) {
        notifyPropertyChanged("Ausbildungsklasse1", value, Ausbildungsklasse1);
        this.Ausbildungsklasse1 = value;
    }
    public String getAusbildungsklasse2() {
        return Ausbildungsklasse2;
    }
    public void setAusbildungsklasse2(String value) {
        notifyPropertyChanged("Ausbildungsklasse2", value, Ausbildungsklasse2);
        this.Ausbildungsklasse2 = value;
    }
    public String getAusbildungsklasse3() {
        return Ausbildungsklasse3;
    }
    public void setAusbildungsklasse3(String value) {
        notifyPropertyChanged("Ausbildungsklasse3", value, Ausbildungsklasse3);
        this.Ausbildungsklasse3 = value;
    }
    public String getAusbildungsklasse4() {
        return Ausbildungsklasse4;
    }
    public void setAusbildungsklasse4(String value) {
        notifyPropertyChanged("Ausbildungsklasse4", value, Ausbildungsklasse4);
        this.Ausbildungsklasse4 = value;
    }
    public String getFidfiliale() {
        return Fidfiliale;
    }
    public void setFidfiliale(String value) {
        notifyPropertyChanged("Fidfiliale", value, Fidfiliale);
        this.Fidfiliale = value;
    }
    public String getFidschuelerstammdaten() {
        return Fidschuelerstammdaten;
    }
    /**
     * Unlike the other setters this assigns without a change notification; setSchuelerStammdaten
     * calls it to keep the foreign key in step.
     */
    public void setFidschuelerstammdaten(String value) {
        this.Fidschuelerstammdaten = value;
    }
    public int getKarteinr() {
        return Karteinr;
    }
    public void setKarteinr(int value) {
        notifyPropertyChanged("Karteinr", value, Karteinr);
        this.Karteinr = value;
    }
    public String getTelefonfirma() {
        return Telefonfirma;
    }
    public void setTelefonfirma(String value) {
        notifyPropertyChanged("Telefonfirma", value, Telefonfirma);
        this.Telefonfirma = value;
    }
    public String getTelefonmobil() {
        return Telefonmobil;
    }
    public void setTelefonmobil(String value) {
        notifyPropertyChanged("Telefonmobil", value, Telefonmobil);
        this.Telefonmobil = value;
    }
    public String getTelefonprivat() {
        return Telefonprivat;
    }
    public void setTelefonprivat(String value) {
        notifyPropertyChanged("Telefonprivat", value, Telefonprivat);
        this.Telefonprivat = value;
    }
    public boolean getBf17() {
        return Bf17;
    }
    public void setBf17(boolean value) {
        notifyPropertyChanged("Bf17", value, Bf17);
        this.Bf17 = value;
    }
    public Date getGeburtsdatum() {
        return Geburtsdatum;
    }
    public void setGeburtsdatum(Date value) {
        notifyPropertyChanged("Geburtsdatum", value, Geburtsdatum);
        this.Geburtsdatum = value;
    }
    public String getVorhandene_klassen() {
        return Vorhandene_klassen;
    }
    public void setVorhandene_klassen(String value) {
        notifyPropertyChanged("Vorhandene_klassen", value, Vorhandene_klassen);
        this.Vorhandene_klassen = value;
    }
    public SchuelerStammdaten getSchuelerStammdaten() {
        return SchuelerStammdaten;
    }
    public void setSchuelerStammdaten(SchuelerStammdaten value) {
        notifyPropertyChanged("SchuelerStammdaten", value, SchuelerStammdaten);
        this.SchuelerStammdaten = value;
        // Keeps the foreign key equal to the related object's guid; passing null clears the key as
        // well.
        setFidschuelerstammdaten(this.SchuelerStammdaten != null ? this.SchuelerStammdaten.getGuid() : null);
    }
    public Filiale getFiliale() {
        return Filiale;
    }
    public void setFiliale(Filiale value) {
        notifyPropertyChanged("Filiale", value, Filiale);
        this.Filiale = value;
        // setFidfiliale notifies on its own, so changing the branch raises two notifications, one
        // for Filiale and one for Fidfiliale.
        setFidfiliale(Filiale != null ? Filiale.getGuid() : null);
    }

    public String getAusbildungsklassenString(){
        // Joins the non-null slots with ", " using "$" as an end marker to strip trailing
        // separators. Example: "B", "A", null, null gives "B, A, null, null$", then "B, A, , $",
        // then "B, A, $" after removing " ,", then "B, A". All four null ends as "". Any
        // occurrence of the text "null" inside a class value is removed too.
        return  String.format(Locale.GERMAN, "%s, %s, %s, %s$", getAusbildungsklasse1(), getAusbildungsklasse2(), getAusbildungsklasse3(), getAusbildungsklasse4()).replace("null", "").replace(" ,", "").replace(", $", "").replace("$", "").trim();
    }

    @Override
    public String toString(){
        // Produces "Name, Vornamen"; a null part appears as the text "null".
        return getName() + ", " + getVornamen();
    }

    public String toShortString(){
        // Example: "Müller" and "Tom" give "Müller, T."; a null or blank first name gives "Müller,
        // -".
        return String.format(Locale.GERMAN, "%s, %s.", getName(), Global.isNullOrBlank(getVornamen()) ? "-" : getVornamen().substring(0,1));
    }

    /**
     * Orders by the "Name, Vornamen" text using String.compareTo, so the comparison is
     * case-sensitive and not locale-aware; a null argument throws NullPointerException.
     */
    public int compareTo(Schueler another) {
        return toString().compareTo(another.toString());
    }

    /***
     * Liefert die Ausbildungsklasse von dem Schüler.
     * @param index Index der Ausbildungsklasse. 1-4
     * @return Ausbildungsklasse als Text.
     */
    public String getAusbildungsklasse(int index){
        // Any index outside 1 to 4 returns null instead of throwing.
        switch (index){
            case 1:
                return getAusbildungsklasse1();
            case 2:
                return getAusbildungsklasse2();
            case 3:
                return getAusbildungsklasse3();
            case 4:
                return getAusbildungsklasse4();
            default:
                return null;
        }
    }

    public String getAusbildungsklasse(Context context, String fidFahrzeug) {
        try {
            // Loads the vehicle, then returns the first slot, checked in order 1 to 4, whose value
            // the vehicle's class collection contains.
            IRepository<Fahrzeug> repositoryFahrzeug = RepositoryFactory.createRepository(context, Fahrzeug.class);
            Fahrzeug fahrzeug = repositoryFahrzeug.getItem(fidFahrzeug);

            if(fahrzeug.getAusbildungsklassen().contains(getAusbildungsklasse1())){
                return getAusbildungsklasse1();
            }
            else if(fahrzeug.getAusbildungsklassen().contains(getAusbildungsklasse2())){
                return getAusbildungsklasse2();
            }
            else if(fahrzeug.getAusbildungsklassen().contains(getAusbildungsklasse3())){
                return getAusbildungsklasse3();
            }
            else if(fahrzeug.getAusbildungsklassen().contains(getAusbildungsklasse4())){
                return getAusbildungsklasse4();
            }
        }catch (Exception ex){}

        return null;
    }

    /**
     * Liefert eine Liste aller Ausbildungsklassen des Schülers
     */
    public List<Ausbildungsklasse> getAusbildungsklassenList(Context context) throws Exception {
        // Walks slots 1 to 4 in order, skipping blank slots and identifiers with no matching
        // "kennung" row, so the list can be shorter than the filled slots.
        List<Ausbildungsklasse> result = new ArrayList<>();
        for (int i = 1; i <=4; i++){
            //die nur gefüllt sind
            String klassenKennung = getAusbildungsklasse(i);
            if(!Global.isNullOrBlank(klassenKennung)){
                Ausbildungsklasse ausbildungsklasse = Ausbildungsklasse.getItem(context, Ausbildungsklasse.class, "kennung = ?", new String[]{klassenKennung});
                if (ausbildungsklasse != null) {
                    result.add(ausbildungsklasse);
                }
            }
        }
        return result;
    }

    public String[] getAusbildungsklassen(){
        // Always four entries in slot order, nulls included, unlike getAusbildungsklassenList,
        // which drops blank slots.
        return new String[]{getAusbildungsklasse1(), getAusbildungsklasse2(), getAusbildungsklasse3(), getAusbildungsklasse4()};

    }

    public List<String> getAusbildungsklassenList(){
        List<String> resultList = new ArrayList<>();
        if(!Global.isNullOrBlank(getAusbildungsklasse1())){
            resultList.add(getAusbildungsklasse1());
        }
        if(!Global.isNullOrBlank(getAusbildungsklasse2())){
            resultList.add(getAusbildungsklasse2());
        }
        if(!Global.isNullOrBlank(getAusbildungsklasse3())){
            resultList.add(getAusbildungsklasse3());
        }
        if(!Global.isNullOrBlank(getAusbildungsklasse4())){
            resultList.add(getAusbildungsklasse4());
        }

        return resultList;
    }

    public AusbildungsstandLogic.Pflichtstunden getPflichtstunden(Context context, int klassenIndex) throws Exception {
        // Requires a non-null SchuelerStammdaten; the constructor provides one, but
        // setSchuelerStammdaten(null) makes this method throw NullPointerException.
        AusbildungsstandLogic ausbildungsstandLogic = new AusbildungsstandLogic(context);

        String[] klassen = new String[]{getAusbildungsklasse1(), getAusbildungsklasse2(), getAusbildungsklasse3(), getAusbildungsklasse4()};

        //Letzte Leistungsprüfung laden
        ViewLeistungPruefung pruefung = ViewLeistungPruefung.getItem(context, ViewLeistungPruefung.class, "fidschueler = ? AND klasse = ?", new String[]{getGuid(), getAusbildungsklasse(klassenIndex)}, "datum desc");

        Ausbildungsstand ausbildungsstand = getAusbildungsstand(context, klassenIndex);

        // Without an assessment, the current time stands in as the reference date; without a
        // training status record, the background passed is null.
        AusbildungsstandLogic.Pflichtstunden pflichtstunden = ausbildungsstandLogic.getPflichtstunden(klassenIndex, klassen,
                pruefung != null ? pruefung.getDatum() :  new Date(System.currentTimeMillis()),
                getSchuelerStammdaten().getVorhandeneklassen(),
                getSchuelerStammdaten().getAusstellungsdatum(),
                ausbildungsstand != null ? ausbildungsstand.getHintergrund() : null);
        return pflichtstunden;
    }

    public Ausbildungsstand getAusbildungsstand(Context context, int klassenIndex) throws Exception {
        String klasse = getAusbildungsklasse(klassenIndex);
        // An index outside 1 to 4 passes null as the class argument.
        return DataObject.getItem(context, Ausbildungsstand.class, "fidschueler = ? AND klasse = ?", new String[]{getGuid(), klasse } );
    }
}
