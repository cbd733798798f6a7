/*
 * Rechnung is a data object mapped to the "rechnungen" table: each annotated field is one column,
 * and its ORColumn gives the column name and the DatabaseType used to store it. Every setter calls
 * notifyPropertyChanged with the property name, the new value and the old value, and only then
 * assigns the field. The constructor attaches a Leistung and tags it with the Rechnung type
 * marker, and setLeistung keeps Fidleistung equal to that Leistung's guid so the ORRelation can
 * resolve it. The indexed accessors at the end map stage numbers 1 to 6 onto the six numbered
 * Teilbetrag and Offener_betrag fields.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;

import java.util.Date;

/**
 * The primary key is the "_id" column, which is the column the Id field is mapped to below.
 */
@ORObject(primaryKeyColumn = "_id", tableName = "rechnungen")
public class Rechnung extends DataObject implements ILeistung {
    /**
     * Id is the field behind the primary key column named in ORObject.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    public int getId(){
        return Id;
    }
    /**
     * The notification is sent before the assignment, so during the callback this.Id still holds
     * the previous value. Every other setter in this class keeps the same order.
     */
    public void setId(int Id){
        notifyPropertyChanged("Id", Id, this.Id);
        this.Id = Id;
    }
    /**
     * The Rechnung's own Guid is read only once in this class, when the constructor passes it to
     * the new Leistung. A later setGuid does not reach that Leistung.
     */
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    public String getGuid(){
        return Guid;
    }
    public void setGuid(String Guid){
        notifyPropertyChanged("Guid", Guid, this.Guid);
        this.Guid = Guid;
    }

    /**
     * Fidleistung is the foreignKeyFieldName of the Leistung relation and is matched against the
     * "guid" column of "leistungen". setLeistung normally writes it. Setting it here directly
     * changes only the stored key, not the Leistung object held by this instance.
     */
    @ORColumn(columnName = "fidleistung", dataBaseType = DatabaseType.DB_Text)
    private String Fidleistung;
    public String getFidleistung() {
        return Fidleistung;
    }
    /**
     * The change is announced under the name "Fidleistung". This happens both on direct calls and
     * when setLeistung calls this method.
     */
    public void setFidleistung(String fidleistung) {
        notifyPropertyChanged("Fidleistung", fidleistung, this.Fidleistung);
        this.Fidleistung = fidleistung;
    }

    @ORColumn(columnName = "rechnungsnummer", dataBaseType = DatabaseType.DB_Text)
    private String Rechnungsnummer;
    public String getRechnungsnummer() {
        return Rechnungsnummer;
    }
    public void setRechnungsnummer(String rechnungsnummer) {
        notifyPropertyChanged("Rechnungsnummer", rechnungsnummer, this.Rechnungsnummer);
        Rechnungsnummer = rechnungsnummer;
    }

    /**
     * Teilbetrag1 to Teilbetrag6 are stored as DB_Float but held as double. getTeilbetrag(int)
     * reads them by stage number 1 to 6.
     */
    @ORColumn(columnName = "teilbetrag1", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag1;
    public double getTeilbetrag1() {
        return Teilbetrag1;
    }
    public void setTeilbetrag1(double teilbetrag1) {
        notifyPropertyChanged("Teilbetrag1", teilbetrag1, this.Teilbetrag1);
        Teilbetrag1 = teilbetrag1;
    }

    @ORColumn(columnName = "teilbetrag2", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag2;
    public double getTeilbetrag2() {
        return Teilbetrag2;
    }
    public void setTeilbetrag2(double teilbetrag2) {
        notifyPropertyChanged("Teilbetrag2", teilbetrag2, this.Teilbetrag2);
        Teilbetrag2 = teilbetrag2;
    }

    @ORColumn(columnName = "teilbetrag3", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag3;
    public double getTeilbetrag3() {
        return Teilbetrag3;
    }
    public void setTeilbetrag3(double teilbetrag3) {
        notifyPropertyChanged("Teilbetrag3", teilbetrag3, this.Teilbetrag3);
        Teilbetrag3 = teilbetrag3;
    }

    @ORColumn(columnName = "teilbetrag4", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag4;
    public double getTeilbetrag4() {
        return Teilbetrag4;
    }
    public void setTeilbetrag4(double teilbetrag4) {
        notifyPropertyChanged("Teilbetrag4", teilbetrag4, this.Teilbetrag4);
        Teilbetrag4 = teilbetrag4;
    }

    @ORColumn(columnName = "teilbetrag5", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag5;
    public double getTeilbetrag5() {
        return Teilbetrag5;
    }
    public void setTeilbetrag5(double teilbetrag5) {
        notifyPropertyChanged("Teilbetrag5", teilbetrag5, this.Teilbetrag5);
        Teilbetrag5 = teilbetrag5;
    }

    @ORColumn(columnName = "teilbetrag6", dataBaseType = DatabaseType.DB_Float)
    private double Teilbetrag6;
    public double getTeilbetrag6() {
        return Teilbetrag6;
    }
    public void setTeilbetrag6(double teilbetrag6) {
        notifyPropertyChanged("Teilbetrag6", teilbetrag6, this.Teilbetrag6);
        Teilbetrag6 = teilbetrag6;
    }

    /**
     * Offener_betrag1 to Offener_betrag6 follow the same six-slot numbering as the Teilbetrag
     * fields. They are read and written by number through getOffener_Betrag and setOffener_Betrag.
     */
    @ORColumn(columnName = "offener_betrag1", dataBaseType = DatabaseType.DB_Float)
    private double Offener_betrag1;
    public double getOffener_betrag1() {
        return Offener_betrag1;
    }
    public void setOffener_betrag1(double offener_betrag1) {
        notifyPropertyChanged("Offener_betrag1", offener_betrag1, this.Offener_betrag1);
        Offener_betrag1 = offener_betrag1;
    }

    @ORColumn(columnName = "offener_betrag2", dataBaseType = DatabaseType.DB_Float)
    private double Offener_betrag2;
    public double getOffener_betrag2() {
        return Offener_betrag2;
    }
    public void setOffener_betrag2(double offener_betrag2) {
        notifyPropertyChanged("Offener_betrag2", offener_betrag2, this.Offener_betrag2);
        Offener_betrag2 = offener_betrag2;
    }

    @ORColumn(columnName = "offener_betrag3", dataBaseType = DatabaseType.DB_Float)
    private double Offener_betrag3;
    public double getOffener_betrag3() {
        return Offener_betrag3;
    }
    public void setOffener_betrag3(double offener_betrag3) {
        notifyPropertyChanged("Offener_betrag3", offener_betrag3, this.Offener_betrag3);
        Offener_betrag3 = offener_betrag3;
    }

    @ORColumn(columnName = "offener_betrag4", dataBaseType = DatabaseType.DB_Float)
    private double Offener_betrag4;
    public double getOffener_betrag4() {
        return Offener_betrag4;
    }
    public void setOffener_betrag4(double offener_betrag4) {
        notifyPropertyChanged("Offener_betrag4", offener_betrag4, this.Offener_betrag4);
        Offener_betrag4 = offener_betrag4;
    }

    @ORColumn(columnName = "offener_betrag5", dataBaseType = DatabaseType.DB_Float)
    private double Offener_betrag5;
    public double getOffener_betrag5() {
        return Offener_betrag5;
    }
    public void setOffener_betrag5(double offener_betrag5) {
        notifyPropertyChanged("Offener_betrag5", offener_betrag5, this.Offener_betrag5);
        Offener_betrag5 = offener_betrag5;
    }

    @ORColumn(columnName = "offener_betrag6", dataBaseType = DatabaseType.DB_Float)
    private double Offener_betrag6;
    public double getOffener_betrag6() {
        return Offener_betrag6;
    }
    public void setOffener_betrag6(double offener_betrag6) {
        notifyPropertyChanged("Offener_betrag6", offener_betrag6, this.Offener_betrag6);
        Offener_betrag6 = offener_betrag6;
    }

    /**
     * Von and Bis are DB_DateTime columns held as java.util.Date. Nothing in this class checks
     * that Von lies before Bis.
     */
    @ORColumn(columnName = "von", dataBaseType = DatabaseType.DB_DateTime)
    private Date Von;
    public Date getVon() {
        return Von;
    }
    public void setVon(Date von) {
        notifyPropertyChanged("Von", von, this.Von);
        Von = von;
    }

    @ORColumn(columnName = "bis", dataBaseType = DatabaseType.DB_DateTime)
    private Date Bis;
    public Date getBis() {
        return Bis;
    }
    public void setBis(Date bis) {
        notifyPropertyChanged("Bis", bis, this.Bis);
        Bis = bis;
    }

    /**
     * The explicit initializer gives the same 0 that an int field would get by default. It runs
     * before the constructor body.
     */
    @ORColumn(columnName = "mahnstufe", dataBaseType = DatabaseType.DB_Integer)
    private int Mahnstufe = 0;
    public int getMahnstufe() {
        return Mahnstufe;
    }
    public void setMahnstufe(int mahnstufe) {
        notifyPropertyChanged("Mahnstufe", mahnstufe, this.Mahnstufe);
        Mahnstufe = mahnstufe;
    }

    @ORColumn(columnName = "mahnungsdatum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Mahnungsdatum;
    public Date getMahnungsdatum() {
        return Mahnungsdatum;
    }
    public void setMahnungsdatum(Date mahnungsdatum) {
        notifyPropertyChanged("Mahnungsdatum", mahnungsdatum, this.Mahnungsdatum);
        Mahnungsdatum = mahnungsdatum;
    }

    /**
     * The boolean columns are stored with DB_Bool and exposed through get-prefixed accessors, not
     * is-prefixed ones.
     */
    @ORColumn(columnName = "netto", dataBaseType = DatabaseType.DB_Bool)
    private boolean Netto;
    public boolean getNetto() {
        return Netto;
    }
    public void setNetto(boolean netto) {
        notifyPropertyChanged("Netto", netto, this.Netto);
        Netto = netto;
    }

    @ORColumn(columnName = "stunden_zusammengefasst", dataBaseType = DatabaseType.DB_Bool)
    private boolean Stunden_zusammengefasst;
    public boolean getStunden_zusammengefasst() {
        return Stunden_zusammengefasst;
    }
    public void setStunden_zusammengefasst(boolean stunden_zusammengefasst) {
        notifyPropertyChanged("Stunden_zusammengefasst", stunden_zusammengefasst, this.Stunden_zusammengefasst);
        Stunden_zusammengefasst = stunden_zusammengefasst;
    }

    @ORColumn(columnName = "teilrechnung", dataBaseType = DatabaseType.DB_Bool)
    private boolean Teilrechnung;
    public boolean getTeilrechnung() {
        return Teilrechnung;
    }
    public void setTeilrechnung(boolean teilrechnung) {
        notifyPropertyChanged("Teilrechnung", teilrechnung, this.Teilrechnung);
        Teilrechnung = teilrechnung;
    }

    @ORColumn(columnName = "klassennr", dataBaseType = DatabaseType.DB_Integer)
    private int Klassennr;
    public int getKlassennr() {
        return Klassennr;
    }
    public void setKlassennr(int klassennr) {
        notifyPropertyChanged("Klassennr", klassennr, this.Klassennr);
        Klassennr = klassennr;
    }

    @ORColumn(columnName = "druckdatum", dataBaseType = DatabaseType.DB_DateTime)
    private Date Druckdatum;
    public Date getDruckdatum() {
        return Druckdatum;
    }
    public void setDruckdatum(Date druckdatum) {
        notifyPropertyChanged("Druckdatum", druckdatum, this.Druckdatum);
        Druckdatum = druckdatum;
    }

    @ORColumn(columnName = "formularname", dataBaseType = DatabaseType.DB_Text)
    private String Formularname;
    public String getFormularname() {
        return Formularname;
    }
    public void setFormularname(String formularname) {
        notifyPropertyChanged("Formularname", formularname, this.Formularname);
        Formularname = formularname;
    }

    @ORColumn(columnName = "vordruck", dataBaseType = DatabaseType.DB_Text)
    private String Vordruck;
    public String getVordruck() {
        return Vordruck;
    }
    public void setVordruck(String vordruck) {
        notifyPropertyChanged("Vordruck", vordruck, this.Vordruck);
        Vordruck = vordruck;
    }

    /**
     * Zahlung and Zugewiesener_zahlbetrag are separate DB_Float columns. This class does not
     * derive either one from the Offener_betrag fields or relate it to them.
     */
    @ORColumn(columnName = "zahlung", dataBaseType = DatabaseType.DB_Float)
    private double Zahlung;
    public double getZahlung() {
        return Zahlung;
    }
    public void setZahlung(double zahlung) {
        notifyPropertyChanged("Zahlung", zahlung, this.Zahlung);
        Zahlung = zahlung;
    }

    @ORColumn(columnName = "zugewiesener_zahlbetrag", dataBaseType = DatabaseType.DB_Float)
    private double Zugewiesener_zahlbetrag;
    public double getZugewiesener_zahlbetrag() {
        return Zugewiesener_zahlbetrag;
    }
    public void setZugewiesener_zahlbetrag(double zugewiesener_zahlbetrag) {
        notifyPropertyChanged("Zugewiesener_zahlbetrag", zugewiesener_zahlbetrag, this.Zugewiesener_zahlbetrag);
        Zugewiesener_zahlbetrag = zugewiesener_zahlbetrag;
    }

    /**
     * Field initializers, such as Mahnstufe = 0, have already run when this body starts. The
     * Leistung field itself has no initializer, so the assignment made here through setLeistung is
     * kept.
     */
    public Rechnung()
    {
        // The Leistung gets whatever getGuid returns at this moment. Because setLeistung runs
        // here, Fidleistung is set to that Leistung's guid and both changes are announced during
        // construction.
        setLeistung(new Leistung(this.getGuid()));
        // The Leistung created here is marked with the type code derived from
        // Leistungstyp.Rechnung, so it is tagged as belonging to a Rechnung.
        getLeistung().setLeistungstypkennzeichen(Leistung.getLeistungstypekennzeichen(Leistungstyp.Rechnung));
    }

    /**
     * The relation joins the Fidleistung field of this object to the "guid" primary key column of
     * the "leistungen" table and materializes the match as a Leistung.
     */
    @ORRelation(primaryKeyColumnName = "guid",
            primaryKeyTableName = "leistungen",
            dataObjectClass = Leistung.class,
            foreignKeyFieldName = "Fidleistung")
    private Leistung Leistung;
    @Override
    public Leistung getLeistung() {
        return Leistung;
    }
    /**
     * Replaces the related Leistung and updates the foreign key in one call. Callers should use
     * this method rather than setFidleistung to keep the two consistent.
     */
    public void setLeistung(Leistung leistung) {
        notifyPropertyChanged("Leistung", leistung, this.Leistung);
        this.Leistung = leistung;
        // The key is refreshed after the assignment. Passing null clears Fidleistung, so the
        // relation then has no key to resolve.
        setFidleistung(leistung != null ? leistung.getGuid() : null);
    }

    /**
     * This ILeistung implementation reports false for every instance.
     */
    @Override
    public boolean schuelerNeccessary() {
        return false;
    }

    /**
     * Maps a stage number to its Teilbetrag field. For example, getTeilbetrag(3) returns
     * Teilbetrag3.
     */
    public double getTeilbetrag(int stufe) {
        switch (stufe){
            case 1: return getTeilbetrag1();
            case 2: return getTeilbetrag2();
            case 3: return getTeilbetrag3();
            case 4: return getTeilbetrag4();
            case 5: return getTeilbetrag5();
            case 6: return getTeilbetrag6();
            // Any stage outside 1 to 6, such as 0 or 7, yields 0. Callers cannot tell this from a
            // stored amount of 0.
            default: return 0;
        }
    }

    /**
     * Works like getTeilbetrag but reads the Offener_betrag fields. For example, stufe 6 returns
     * Offener_betrag6, and any other value outside 1 to 6 returns 0.
     */
    public double getOffener_Betrag(int stufe) {
        switch (stufe){
            case 1: return getOffener_betrag1();
            case 2: return getOffener_betrag2();
            case 3: return getOffener_betrag3();
            case 4: return getOffener_betrag4();
            case 5: return getOffener_betrag5();
            case 6: return getOffener_betrag6();
            default: return 0;
        }
    }

    /**
     * Writes through the numbered setter, so each valid stage fires a change notification under
     * that field's own name. For example, setOffener_Betrag(2, 15.5) reports "Offener_betrag2" as
     * changed to 15.5.
     */
    public void setOffener_Betrag(int stufe, double betrag) {
        switch (stufe){
            case 1: setOffener_betrag1(betrag); break;
            case 2: setOffener_betrag2(betrag); break;
            case 3: setOffener_betrag3(betrag); break;
            case 4: setOffener_betrag4(betrag); break;
            case 5: setOffener_betrag5(betrag); break;
            case 6: setOffener_betrag6(betrag); break;
            // An out-of-range stage changes nothing and sends no notification.
            default: break;
        }
    }
}
