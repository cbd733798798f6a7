/*
 * Binds a row of the fahrzeuge table to fields through ORColumn, with setters that report each
 * change before assigning it. Beyond plain access, it builds the label shown for the vehicle in
 * lists. That label is prefixed with Kennung depending on a device setting. It also splits the
 * comma-separated Klassen column into a list of trimmed class names.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Ein Fahrzeug, mit dem Fahrschüler Fahrstunden oder Prüfungen absolvieren.
 */
@ORObject(tableName = "fahrzeuge", primaryKeyColumn = "_id")
public class Fahrzeug extends DataObject {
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
        // Reports the new value, then the old one, before the field is overwritten; the other
        // setters here keep the same order.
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
    @ORColumn(columnName = "bemerkung", dataBaseType = DatabaseType.DB_Text)
    private String Bemerkung;
    @ORColumn(columnName = "kennung", dataBaseType = DatabaseType.DB_Text)
    private String Kennung;
    @ORColumn(columnName = "kennzeichen", dataBaseType = DatabaseType.DB_Text)
    private String Kennzeichen;
    @ORColumn(columnName = "gruppe", dataBaseType = DatabaseType.DB_Integer)
    private int Gruppe;
    /**
     * Comma-separated text that getAusbildungsklassen splits into single entries.
     */
    @ORColumn(columnName = "klassen", dataBaseType = DatabaseType.DB_Text)
    private String Klassen;

    public String getBezeichnung() {
        return Bezeichnung;
    }
    public void setBezeichnung(String Bezeichnung)
    {
        notifyPropertyChanged("Bezeichnung", Bezeichnung, this.Bezeichnung);
        this.Bezeichnung = Bezeichnung;
    }

    public String getBemerkung() {
        return Bemerkung;
    }
    public void setBemerkung(String Bemerkung)
    {
        notifyPropertyChanged("Bemerkung", Bemerkung, this.Bemerkung);
        this.Bemerkung = Bemerkung;
    }

    public String getKennung() {
        return Kennung;
    }
    public void setKennung(String Kennung)
    {
        notifyPropertyChanged("Kennung", Kennung, this.Kennung);
        this.Kennung = Kennung;
    }

    public String getKennzeichen() {
        return Kennzeichen;
    }
    public void setKennzeichen(String Kennzeichen)
    {
        notifyPropertyChanged("Kennzeichen", Kennzeichen, this.Kennzeichen);
        this.Kennzeichen = Kennzeichen;
    }

    public int getGruppe() {
        return Gruppe;
    }
    public void setGruppe(int Gruppe)
    {
        notifyPropertyChanged("Gruppe", Gruppe, this.Gruppe);
        this.Gruppe = Gruppe;
    }

    public String getKlassen() {
        return Klassen;
    }
    public void setKlassen(String Klassen)
    {
        notifyPropertyChanged("Klassen", Klassen, this.Klassen);
        this.Klassen = Klassen;
    }


    /**
     * Builds Bezeichnung (Kennzeichen), e.g. Golf and AB-C 12 give Golf (AB-C 12). When the device
     * setting for car identification is on, Kennung is put in front with a space, so K1 yields K1
     * Golf (AB-C 12). String.format prints a null field as the text null.
     */
    @Override
    public String getListItemName()
    {
        String result = String.format(Locale.GERMAN, "%s (%s)", getBezeichnung(), getKennzeichen());
        if (SettingsDevice.getInstance().isCarIdentificationVisible())
            result = String.format(Locale.GERMAN, "%s %s", getKennung(), result);

        return result;
    }

    /**
     * Splits Klassen on commas and trims each part, so " B, BE ,A" gives [B, BE, A]. An empty
     * Klassen gives a list holding one empty string. Trailing commas are dropped by split, while
     * inner empty parts such as in B,,A stay as empty entries.
     */
    public List<String> getAusbildungsklassen()
    {
        List<String> ausbildungsklassen;
        try
        {
            ausbildungsklassen = new ArrayList<String>();
            List<String> fahrzeugklassen = Arrays.asList(getKlassen().split(","));


            for (String fahrzeugklasse : fahrzeugklassen)
                ausbildungsklassen.add(fahrzeugklasse.trim());
        }
        catch (Exception ex)
        {
            // A null Klassen makes split throw NullPointerException, which lands here, so the
            // method returns null rather than an empty list.
            ausbildungsklassen = null;
        }
        return ausbildungsklassen;
    }
}
