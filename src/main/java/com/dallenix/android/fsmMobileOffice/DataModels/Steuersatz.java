/*
 * Maps one tax-rate row of steuersaetze, holding a label, a code and a percentage, and each setter
 * reports the change through notifyPropertyChanged before storing it.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Locale;

@SuppressWarnings("unused")
@ORObject(tableName = "steuersaetze",primaryKeyColumn = "_id")
public class Steuersatz extends DataObject {


    /**
     * _id is the primary key named in the ORObject annotation, and guid is kept alongside it as a
     * separate text identifier.
     */
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid",dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @Override
    public int getId() {
        return Id;
    }
    @Override
    public void setId(int Id) {
        notifyPropertyChanged("Id", Id, this.Id);
        this.Id = Id;
    }
    @Override
    public String getGuid() {
        return Guid;
    }
    @Override
    public void setGuid(String Guid) {
        notifyPropertyChanged("Guid", Guid, this.Guid);
        this.Guid = Guid;
    }

    @ORColumn(columnName = "bezeichnung",dataBaseType = DatabaseType.DB_Text)
    private String Bezeichnung;
    public String getBezeichnung() {
        return Bezeichnung;
    }
    public void setBezeichnung(String Bezeichnung) {
        notifyPropertyChanged("Bezeichnung", Bezeichnung, this.Bezeichnung);
        this.Bezeichnung = Bezeichnung;
    }

    @ORColumn(columnName = "kennung",dataBaseType = DatabaseType.DB_Text)
    private String Kennung;
    public String getKennung() {
        return Kennung;
    }
    public void setKennung(String Kennung) {
        notifyPropertyChanged("Kennung", Kennung, this.Kennung);
        this.Kennung = Kennung;
    }

    @ORColumn(columnName = "prozent",dataBaseType = DatabaseType.DB_Float)
    private double Prozent;
    public double getProzent() {
        return Prozent;
    }
    public void setProzent(double Prozent) {
        notifyPropertyChanged("Prozent", Prozent, this.Prozent);
        this.Prozent = Prozent;
    }
    /**
     * Shows only the whole-number part of the rate, followed by a percent sign, because the cast
     * to int truncates. For example, 19.0 gives "19%" and 7.5 gives "7%". Bezeichnung and Kennung
     * do not appear in this text.
     */
    public String toString() {
        return String.format(Locale.GERMAN, "%d%%", (int) Prozent);
    }
}
