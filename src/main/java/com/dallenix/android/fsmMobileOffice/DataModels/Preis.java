/*
 * Maps one row of the preise table to fields through @ORColumn annotations and implements IPreis.
 * Every mapped property has a getter and a setter, and each setter hands the property name, the
 * new value and the still-unchanged old value to notifyPropertyChanged before assigning. The Fid
 * and Bezeichnung values are text columns, the flags DB_Bool columns, and the two amounts DB_Float
 * columns held as double.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(primaryKeyColumn = "_id", tableName = "preise")
public class Preis extends DataObject implements IPreis
{
    /**
     * Primary key column _id of the preise table.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "_id")
    private int     Id;

    /**
     * Guid column, read and written through the overridden getGuid and setGuid.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "guid")
    private String  Guid;

    /**
     * Fid values are mapped as plain text; this class neither resolves nor checks them.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "fidpreisliste")
    private String  Fidpreisliste;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "fidausbildungsklasse")
    private String  Fidausbildungsklasse;

    /**
     * Column of the same kind as fidausbildungsklasse but held independently; setting one leaves
     * the other unchanged.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "fidausbildungsklasse2")
    private String  Fidausbildungsklasse2;

    /**
     * Label text, exposed through the overridden getBezeichnung.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "bezeichnung")
    private String  Bezeichnung;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "fidfahrzeug")
    private String  Fidfahrzeug;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "fidfahrstundenart")
    private String  Fidfahrstundenart;

    /**
     * The seven flags from here on map to DB_Bool columns and are false on a new instance until
     * set.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Bool, columnName = "verbuchen_bei_anmeldung")
    private boolean Verbuchen_bei_anmeldung;

    @ORColumn(dataBaseType = DatabaseType.DB_Bool, columnName = "halbe_grundgebuehr")
    private boolean Halbe_grundgebuehr;

    @ORColumn(dataBaseType = DatabaseType.DB_Bool, columnName = "theorie")
    private boolean Theorie;

    @ORColumn(dataBaseType = DatabaseType.DB_Bool, columnName = "praxis")
    private boolean Praxis;

    @ORColumn(dataBaseType = DatabaseType.DB_Bool, columnName = "abfahrtkontrolle")
    private boolean Abfahrtkontrolle;

    @ORColumn(dataBaseType = DatabaseType.DB_Bool, columnName = "grundgebuehr_bei_erweiterung")
    private boolean Grundgebuehr_bei_erweiterung;

    @ORColumn(dataBaseType = DatabaseType.DB_Bool, columnName = "druck_auf_vertrag")
    private boolean Druck_auf_vertrag;

    /**
     * Amount kept as a double in a DB_Float column, with no rounding in this class.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "betrag")
    private double  Betrag;

    /**
     * Separate amount column; nothing in this class combines it with Betrag.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Float, columnName = "aufpreis")
    private double  Aufpreis;

    /**
     * Text column like the other Fid fields.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "fidsteuersatz")
    private String Fidsteuersatz;


    @Override
    public int getId()
    {
        return Id;
    }
    @Override
    public void setId(int id)
    {
        // Each setter passes its field name as spelled in this class, new value first and old
        // value second.
        this.notifyPropertyChanged("Id", id, Id);
        Id = id;
    }

    @Override
    public String getGuid()
    {
        return Guid;
    }
    @Override
    public void setGuid(String guid)
    {
        this.notifyPropertyChanged("Guid", guid, Guid);
        Guid = guid;
    }

    public String getFidpreisliste()
    {
        return Fidpreisliste;
    }
    public void setFidpreisliste(String fidpreisliste)
    {
        this.notifyPropertyChanged("Fidpreisliste", fidpreisliste, Fidpreisliste);
        Fidpreisliste = fidpreisliste;
    }

    public String getFidausbildungsklasse()
    {
        return Fidausbildungsklasse;
    }
    public void setFidausbildungsklasse(String fidausbildungsklasse)
    {
        this.notifyPropertyChanged("Fidausbildungsklasse", fidausbildungsklasse, Fidausbildungsklasse);
        Fidausbildungsklasse = fidausbildungsklasse;
    }

    public String getFidausbildungsklasse2()
    {
        return Fidausbildungsklasse2;
    }
    public void setFidausbildungsklasse2(String fidausbildungsklasse2)
    {
        this.notifyPropertyChanged("Fidausbildungsklasse2", fidausbildungsklasse2, Fidausbildungsklasse2);
        Fidausbildungsklasse2 = fidausbildungsklasse2;
    }

    @Override
    public String getBezeichnung()
    {
        return Bezeichnung;
    }
    public void setBezeichnung(String bezeichnung)
    {
        this.notifyPropertyChanged("Bezeichnung", bezeichnung, Bezeichnung);
        Bezeichnung = bezeichnung;
    }

    public String getFidfahrzeug()
    {
        return Fidfahrzeug;
    }
    public void setFidfahrzeug(String fidfahrzeug)
    {
        this.notifyPropertyChanged("Fidfahrzeug", fidfahrzeug, Fidfahrzeug);
        Fidfahrzeug = fidfahrzeug;
    }

    public String getFidfahrstundenart()
    {
        return Fidfahrstundenart;
    }
    public void setFidfahrstundenart(String fidfahrstundenart)
    {
        this.notifyPropertyChanged("Fidfahrstundenart", fidfahrstundenart, Fidfahrstundenart);
        Fidfahrstundenart = fidfahrstundenart;
    }

    public boolean getVerbuchen_bei_anmeldung()
    {
        return Verbuchen_bei_anmeldung;
    }
    public void setVerbuchen_bei_anmeldung(boolean verbuchen_bei_anmeldung)
    {
        // Notifies on every call, even when the new value equals the old one, since no comparison
        // is made here.
        this.notifyPropertyChanged("Verbuchen_bei_anmeldung", verbuchen_bei_anmeldung, Verbuchen_bei_anmeldung);
        Verbuchen_bei_anmeldung = verbuchen_bei_anmeldung;
    }

    @Override
    public boolean getHalbe_grundgebuehr()
    {
        return Halbe_grundgebuehr;
    }
    public void setHalbe_grundgebuehr(boolean halbe_grundgebuehr)
    {
        this.notifyPropertyChanged("Halbe_grundgebuehr", halbe_grundgebuehr, Halbe_grundgebuehr);
        Halbe_grundgebuehr = halbe_grundgebuehr;
    }

    public boolean getTheorie()
    {
        return Theorie;
    }
    public void setTheorie(boolean theorie)
    {
        this.notifyPropertyChanged("Theorie", theorie, Theorie);
        Theorie = theorie;
    }

    public boolean getPraxis()
    {
        return Praxis;
    }
    public void setPraxis(boolean praxis)
    {
        this.notifyPropertyChanged("Praxis", praxis, Praxis);
        Praxis = praxis;
    }

    public boolean getAbfahrtkontrolle()
    {
        return Abfahrtkontrolle;
    }
    public void setAbfahrtkontrolle(boolean abfahrtkontrolle)
    {
        this.notifyPropertyChanged("Abfahrtkontrolle", abfahrtkontrolle, Abfahrtkontrolle);
        Abfahrtkontrolle = abfahrtkontrolle;
    }

    public boolean getGrundgebuehr_bei_erweiterung()
    {
        return Grundgebuehr_bei_erweiterung;
    }
    public void setGrundgebuehr_bei_erweiterung(boolean grundgebuehr_bei_erweiterung)
    {
        this.notifyPropertyChanged("Grundgebuehr_bei_erweiterung", grundgebuehr_bei_erweiterung, Grundgebuehr_bei_erweiterung);
        Grundgebuehr_bei_erweiterung = grundgebuehr_bei_erweiterung;
    }

    public boolean getDruck_auf_vertrag()
    {
        return Druck_auf_vertrag;
    }
    public void setDruck_auf_vertrag(boolean druck_auf_vertrag)
    {
        this.notifyPropertyChanged("Druck_auf_vertrag", druck_auf_vertrag, Druck_auf_vertrag);
        Druck_auf_vertrag = druck_auf_vertrag;
    }

    @Override
    public double getBetrag()
    {
        return Betrag;
    }
    /**
     * No range check: negative or fractional amounts are stored as given.
     */
    public void setBetrag(double betrag)
    {
        this.notifyPropertyChanged("Betrag", betrag, Betrag);
        Betrag = betrag;
    }

    public double getAufpreis()
    {
        return Aufpreis;
    }
    public void setAufpreis(double aufpreis)
    {
        this.notifyPropertyChanged("Aufpreis", aufpreis, Aufpreis);
        Aufpreis = aufpreis;
    }

    public String getFidsteuersatz()
    {
        return Fidsteuersatz;
    }
    /**
     * Like every setter here, notifies before assigning, so the field still holds the old value
     * while notifyPropertyChanged runs.
     */
    public void setFidsteuersatz(String fidsteuersatz)
    {
        this.notifyPropertyChanged("Fidsteuersatz", fidsteuersatz, Fidsteuersatz);
        Fidsteuersatz = fidsteuersatz;
    }
}
