/*
 * Maps a row of the unterschriften table onto four annotated fields, with setters that report each
 * change through notifyPropertyChanged. As a Parcelable, the object can be passed between Android
 * components. writeToParcel and readFromParcel must keep the same field order (Id, Guid,
 * Fidleistung, Daten), because a Parcel is read back by position.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(primaryKeyColumn = "_id", tableName = "unterschriften")
public class Unterschrift extends DataObject implements Parcelable, ISyncableObject {
    /**
     * Parcel uses this creator to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Unterschrift> CREATOR
            = new Parcelable.Creator<Unterschrift>() {
        public Unterschrift createFromParcel(Parcel in) {
            return new Unterschrift(in);
        }

        public Unterschrift[] newArray(int size) {
            return new Unterschrift[size];
        }
    };
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "fidleistung", dataBaseType = DatabaseType.DB_Text)
    private String Fidleistung;
    /**
     * getDaten and setDaten hand out and store the array reference itself, so later changes inside
     * the array bypass notifyPropertyChanged.
     */
    @ORColumn(columnName = "daten", dataBaseType = DatabaseType.DB_Binary)
    private byte[] Daten;

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public void setId(int id) {

        // Runs before the assignment so that the old value, passed third, is still in the field
        // when the change is reported.
        notifyPropertyChanged("Id", id, Id);
        this.Id = id;
    }

    @Override
    public String getGuid() {
        return Guid;
    }

    @Override
    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, Guid);
        this.Guid = guid;
    }

    public String getFidleistung() {
        return Fidleistung;
    }

    public void setFidleistung(String fidleistung) {
        notifyPropertyChanged("Fidleistung", fidleistung, Fidleistung);
        this.Fidleistung = fidleistung;
    }

    public byte[] getDaten() {
        return Daten;
    }

    public void setDaten(byte[] daten) {
        notifyPropertyChanged("Daten", daten, Daten);
        this.Daten = daten;
    }

    public Unterschrift() {
    }

    /**
     * Fills the fields in the order writeToParcel wrote them.
     */
    public Unterschrift(Parcel in)
    {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // 0 means the flattened object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Guid);
        dest.writeString(Fidleistung);
        dest.writeByteArray(Daten);
    }

    private void readFromParcel(Parcel in)
    {
        Id = in.readInt();
        Guid = in.readString();
        Fidleistung = in.readString();
        // createByteArray pairs with writeByteArray and gives back null when a null array was
        // written.
        Daten = in.createByteArray();
    }
}
