/*
 * Maps lesson kinds to rows of the fahrstundenarten table, with each persisted field bound to a
 * column through ORColumn and changed through setters that report the change before assigning it.
 * The nested FahrstundenartEnum is turned into a short code by getOriginalart. getFahrstundenart
 * uses that code to look up the matching row through a repository built from the Android context.
 * getFehlstunde reads the same code back from a loaded row, so the mapping and the check must
 * agree on the code used for Fehlstunde.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.Locale;

/**
 * Representiert einen berechneten Zeitraum (Fahrstunde, Fehlstunde), aufgeteilt in spezielle Fahrstundenarten
 */
@ORObject(tableName = "fahrstundenarten", primaryKeyColumn = "_id")
public class Fahrstundenart extends DataObject {
    /**
     * Primary key column _id; together with Guid these implement the identity accessors declared
     * by DataObject.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;

    @Override
    public int getId() {
        return Id;
    }
    @Override
    public void setId(int Id)
    {
        // The new value is passed first and the old one second. The call runs before the
        // assignment, so this.Id still holds the previous value when it is reported; every setter
        // in this class keeps that order.
        notifyPropertyChanged("Id", Id, this.Id);
        this.Id = Id;
    }

    @Override
    public String getGuid() {
        return Guid;
    }
    @Override
    public void setGuid(String Guid)
    {
        notifyPropertyChanged("Guid", Guid, this.Guid);
        this.Guid = Guid;
    }

    @ORColumn(columnName = "bezeichnung", dataBaseType = DatabaseType.DB_Text)
    private String Bezeichnung;
    @ORColumn(columnName = "kennung", dataBaseType = DatabaseType.DB_Text)
    private String Kennung;
    @ORColumn(columnName = "abrechnungseinheit", dataBaseType = DatabaseType.DB_Integer)
    private int Abrechnungseinheit;
    @ORColumn(columnName = "druckaufausbildungsnachweis", dataBaseType = DatabaseType.DB_Bool)
    private boolean Druckaufausbildungsnachweis;
    /**
     * Unlike Druckaufausbildungsnachweis, this value is stored and exposed as text rather than as
     * a boolean.
     */
    @ORColumn(columnName = "druckauftagesnachweis", dataBaseType = DatabaseType.DB_Text)
    private String Druckauftagesnachweis;
    @ORColumn(columnName = "gruppenunterrichtmoeglich", dataBaseType = DatabaseType.DB_Bool)
    private boolean Gruppenunterrichtmoeglich;
    @ORColumn(columnName = "summenbildung", dataBaseType = DatabaseType.DB_Text)
    private String Summenbildung; //String
    @ORColumn(columnName = "lohnsatzart", dataBaseType = DatabaseType.DB_Text)
    private String Lohnsatzart; //String
    /**
     * Holds the short code produced by getOriginalart; getFahrstundenart queries this column and
     * getFehlstunde compares against it.
     */
    @ORColumn(columnName = "originalart", dataBaseType = DatabaseType.DB_Text)
    private String Originalart; //string
    @ORColumn(columnName = "bezeichnung_mehrzahl", dataBaseType = DatabaseType.DB_Text)
    private String Bezeichnung_mehrzahl;

    public String getBezeichnung() {
        return Bezeichnung;
    }
    public void setBezeichnung(String Bezeichnung)
    {
        notifyPropertyChanged("Bezeichnung", Bezeichnung, this.Bezeichnung);
        this.Bezeichnung = Bezeichnung;
    }

    public String getKennung() {
        return Kennung;
    }
    public void setKennung(String Kennung)
    {
        notifyPropertyChanged("Kennung", Kennung, this.Kennung);
        this.Kennung = Kennung;
    }

    public int getAbrechnungseinheit() {
        return Abrechnungseinheit;
    }
    public void setAbrechnungseinheit(int Abrechnungseinheit)
    {
        notifyPropertyChanged("Abrechnungseinheit", Abrechnungseinheit, this.Abrechnungseinheit);
        this.Abrechnungseinheit = Abrechnungseinheit;
    }

    public boolean getDruckaufausbildungsnachweis() {
        return Druckaufausbildungsnachweis;
    }
    public void setDruckaufausbildungsnachweis(boolean Druckaufausbildungsnachweis)
    {
        notifyPropertyChanged("Druckaufausbildungsnachweis", Druckaufausbildungsnachweis, this.Druckaufausbildungsnachweis);
        this.Druckaufausbildungsnachweis = Druckaufausbildungsnachweis;
    }

    public String getDruckauftagesnachweis() {
        return Druckauftagesnachweis;
    }
    public void setDruckauftagesnachweis(String Druckauftagesnachweis)
    {
        notifyPropertyChanged("Druckauftagesnachweis", Druckauftagesnachweis, this.Druckauftagesnachweis);
        this.Druckauftagesnachweis = Druckauftagesnachweis;
    }

    public boolean getGruppenunterrichtmoeglich() {
        return Gruppenunterrichtmoeglich;
    }
    public void setGruppenunterrichtmoeglich(boolean Gruppenunterrichtmoeglich)
    {
        notifyPropertyChanged("Gruppenunterrichtmoeglich", Gruppenunterrichtmoeglich, this.Gruppenunterrichtmoeglich);
        this.Gruppenunterrichtmoeglich = Gruppenunterrichtmoeglich;
    }

    public String getSummenbildung() {
        return Summenbildung;
    }
    public void setSummenbildung(String Summenbildung)
    {
        notifyPropertyChanged("Summenbildung", Summenbildung, this.Summenbildung);
        this.Summenbildung = Summenbildung;
    }

    public String getLohnsatzart() {
        return Lohnsatzart;
    }
    public void setLohnsatzart(String Lohnsatzart)
    {
        notifyPropertyChanged("Lohnsatzart", Lohnsatzart, this.Lohnsatzart);
        this.Lohnsatzart = Lohnsatzart;
    }

    public String getOriginalart() {
        return Originalart;
    }
    public void setOriginalart(String Originalart)
    {
        notifyPropertyChanged("Originalart", Originalart, this.Originalart);
        this.Originalart = Originalart;
    }

    public String getBezeichnung_mehrzahl() {
        return Bezeichnung_mehrzahl;
    }
    public void setBezeichnung_mehrzahl(String Bezeichnung_mehrzahl)
    {
        notifyPropertyChanged("Bezeichnung_mehrzahl", Bezeichnung_mehrzahl, this.Bezeichnung_mehrzahl);
        this.Bezeichnung_mehrzahl = Bezeichnung_mehrzahl;
    }

    /**
     * Display labels in the same order as the first eight FahrstundenartEnum constants,
     * Uebungsfahrt through Grundfahrstunde; Pruefung has no label here.
     */
    public String[] FahrstundenartenStrings = new String[] {
            "Übungsfahrt",
            "Autobahnfahrt",
            "Überlandfahrt",
            "Nachtfahrt",
            "Fehlstunde",
            "Prüfungsfahrt",
            "Unterweisung",
            "Grundfahrstunde"
    };


    /**
     * True only when Originalart is exactly SI, the code getOriginalart assigns to Fehlstunde.
     * Calling equals on the literal makes a null Originalart yield false instead of throwing.
     */
    public boolean getFehlstunde()
    {
        return "SI".equals(Originalart);
    }

    /**
     * Translates an enum constant into the two-letter code stored in the originalart column, e.g.
     * Nachtfahrt gives NF and Pruefung gives PR. A null argument makes the switch throw
     * NullPointerException before any case is checked.
     */
    public static String getOriginalart(FahrstundenartEnum fahrstundenart)
    {
        String originalart;

        switch (fahrstundenart)
        {
            case Uebungsfahrt:
                originalart = "UF";
                break;
            case Autobahnfahrt:
                originalart = "AF";
                break;
            case Ueberlandfahrt:
                originalart = "UL";
                break;
            case Nachtfahrt:
                originalart = "NF";
                break;
            case Fehlstunde:
                originalart = "SI";
                break;
            case Pruefungsfahrt:
                originalart = "PF";
                break;
            case Unterweisung:
                originalart = "UW";
                break;
            case Grundfahrstunde:
                originalart = "GF";
                break;
            case Pruefung:
                originalart = "PR";
                break;
            // All nine current constants have a case, so this branch is reached only for a
            // constant added to FahrstundenartEnum without a code here; the message then names
            // that constant.
            default:
                throw new IllegalArgumentException(String.format(Locale.GERMAN, "Unknown Fahrstundenart '%s'", fahrstundenart.toString()));
        }

        return originalart;
    }

    /**
     * Loads the stored row whose originalart equals the code for the given constant, e.g.
     * Fehlstunde is searched as originalart = SI. The code is resolved before the try block, so an
     * exception from getOriginalart reaches the caller instead of becoming null.
     */
    public static Fahrstundenart getFahrstundenart(Context context, FahrstundenartEnum fahrstundenartEnum)
    {
        // A new repository is created on every call from the supplied context.
        IRepository<Fahrstundenart> fahrstundenartRepository = RepositoryFactory.createRepository(context, Fahrstundenart.class);
        Fahrstundenart fsmFahrstundenArt = null;
        String originalart = Fahrstundenart.getOriginalart(fahrstundenartEnum);
        // Any exception from getItem is swallowed, so callers get null both when loading fails and
        // whenever getItem returns null, and must check for it.
        try
        {
            // Gibt es eine Fahrstundenart, die der gesuchten entspricht?
            fsmFahrstundenArt = fahrstundenartRepository.getItem("originalart = ?", new String[]{originalart}, "");
        }
        catch (Exception ex)
        {
            // Fehler beim Laden: es wird null zurückgegeben
        }

        return fsmFahrstundenArt;
    }


    /**
     * Each constant needs its own case in getOriginalart; a constant without one makes
     * getOriginalart throw IllegalArgumentException.
     */
    public enum FahrstundenartEnum
    {
        Uebungsfahrt, Autobahnfahrt, Ueberlandfahrt, Nachtfahrt, Fehlstunde, Pruefungsfahrt, Unterweisung, Grundfahrstunde, Pruefung
    }

}
