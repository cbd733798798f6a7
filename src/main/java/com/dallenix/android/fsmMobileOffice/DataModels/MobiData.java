/*
 * Persists change entries in the mobidata table, each row holding a two-letter type code, a text
 * payload and the record id it belongs to. Each static helper builds its own RepositoryMobiData
 * and registers it with the caller's TransactionSet before writing; addEntry does so only when a
 * set is given. addEntry turns an IMobiDataObject or a plain string into a row, deleteEntry and
 * deleteEntries remove rows by record id and type, and the three signature helpers keep US rows in
 * step with a Leistung or Fahrstunde. getNewFsmId derives new negative record ids from the lowest
 * recordid stored here.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.HexEncoding;
import com.dallenix.android.fsmMobileOffice.RepositoryMobiData;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

/**
 * Repräsentiert sich ändernde Daten, abgelegt nach Typ und Datensatz-ID.
 **/
@ORObject(primaryKeyColumn = "_id", tableName = "mobidata")
public class MobiData extends DataObject
{
    /**
     * Codes written to the type column; queries below match these exact strings, so changing one
     * no longer matches rows already stored with the old code.
     */
    public final static String  Type_NeuerLeistungssatz          = "NL";
    public final static String  Type_GeaenderterLeistungssatz    = "EL";
    public final static String  Type_GeloeschterLeistungssatz    = "GL";
    public final static String  Type_NeuerTermin                 = "NT";
    public final static String  Type_GeloeschterTermin           = "GT";
    public final static String  Type_Unterschrift                = "US";
    public final static String  Type_Bewertungen                 = "BW";
    public final static String  Type_GeaenderteSchuelerdaten     = "GS";

    /**
     * Primary key _id; deleteUnterschrift and moveUnterschrift delete rows by this value.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "_id")
    private int     Id;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "guid")
    private String  Guid;

    /**
     * Payload text: either the result of toMobiDataString or the HexEncoding text of a signature's
     * bytes.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "data")
    private String  Data;

    /**
     * Record id the entry belongs to, normally a Leistung's fsmid; negative values get
     * replace-on-add handling in addEntry and are what getNewFsmId counts down from.
     */
    @ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "recordid")
    private int     Recordid;

    @ORColumn(dataBaseType = DatabaseType.DB_Text, columnName = "type")
    private String  Type;

    @Override
    public int getId()
    {
        return Id;
    }
    @Override
    public void setId(int id)
    {
        // Passes new and old value before assigning, so the field still holds the old value while
        // notifyPropertyChanged runs; every setter here uses this order.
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

    public String getData()
    {
        return Data;
    }
    public void setData(String data)
    {
        this.notifyPropertyChanged("Data", data, Data);
        Data = data;
    }

    public int getRecordid()
    {
        return Recordid;
    }
    public void setRecordid(int recordid)
    {
        this.notifyPropertyChanged("Recordid", recordid, Recordid);
        Recordid = recordid;
    }

    public String getType()
    {
        return Type;
    }
    public void setType(String type)
    {
        this.notifyPropertyChanged("Type", type, Type);
        Type = type;
    }

    /**
     * The record id comes from the object's Leistung fsmid, so getLeistung() must not return null.
     */
    public static void addEntry(Context context, TransactionSet transactionSet, String type, IMobiDataObject mdo) throws Exception
    {
        String data = mdo.toMobiDataString(context);
        int fsmId = mdo.getLeistung().getFsmid();

        addEntry(context, transactionSet, type, data, fsmId);
    }

    /**
     * Same as above, but with a caller-chosen record id instead of the Leistung's fsmid.
     */
    public static void addEntry(Context context, TransactionSet transactionSet, String type, IMobiDataObject mdo, int recordid) throws Exception
    {
        String data = mdo.toMobiDataString(context);

        addEntry(context, transactionSet, type, data, recordid);
    }

    public static void addEntry(Context context, TransactionSet transactionSet, String type, String data, int recordid) throws Exception
    {
        // A null or blank type such as "  " makes the call a no-op: no repository is built and no
        // transaction is started.
        if (type != null && !"".equals(type.trim()))
        {
            IRepository<MobiData> mobiDataRep  = new RepositoryMobiData(context);

            // transactionSet may be null here, and then the repository is not registered with any
            // set; the other helpers require a set.
            if (transactionSet != null)
                transactionSet.addAndStartTransaction(mobiDataRep);

            // Only for negative record ids is an older entry of the same type replaced, e.g.
            // adding NT twice for -1001 leaves one row; for 0 or above each call adds another row.
            // getItem yields one row, so at most one old match is removed.
            if (recordid < 0)
            {
                // Zunächst vorhandenen Eintrag gleichen Typs löschen
                MobiData oldMobiData = mobiDataRep.getItem("recordid = ? AND type = ?", new String[]{Integer.valueOf(recordid).toString(), type}, "");

                if (oldMobiData != null)
                    mobiDataRep.delete(oldMobiData.getId());
            }

            // Id and Guid are left unset here.
            MobiData md = new MobiData();
            md.setType(type);
            md.setRecordid(recordid);
            md.setData(data);

            mobiDataRep.store(md);
        }
    }

    public static void deleteEntries(Context context, TransactionSet transactionSet, IMobiDataObject mdo) throws Exception
    {
        int fsmid = mdo.getLeistung().getFsmid();

        deleteEntries(context, transactionSet, fsmid, false);
    }

    /**
     * Deletes only the NL, EL and GL rows of the record and keeps rows of every other type;
     * transactionSet must not be null.
     */
    public static void deleteEntry(Context context, TransactionSet transactionSet, int fsmid) throws Exception
    {
        IRepository<MobiData> mobiDataRep = new RepositoryMobiData(context);
        transactionSet.addAndStartTransaction(mobiDataRep);

        mobiDataRep.delete("recordid = ? AND (type = ? OR type= ? OR type = ?)", new String[] { Integer.valueOf(fsmid).toString(), MobiData.Type_GeaenderterLeistungssatz, MobiData.Type_GeloeschterLeistungssatz, MobiData.Type_NeuerLeistungssatz });
    }

    public static void deleteEntries(Context context, TransactionSet transactionSet, int fsmid) throws Exception
    {
        deleteEntries(context, transactionSet, fsmid, false);
    }

    /**
     * With except_US true every row of the record except US rows is deleted, e.g. fsmid 42 keeps
     * its signature; with false all rows with recordid 42 go.
     */
    public static void deleteEntries(Context context, TransactionSet transactionSet, int fsmid, boolean except_US) throws Exception
    {
        IRepository<MobiData> mobiDataRep = new RepositoryMobiData(context);
        transactionSet.addAndStartTransaction(mobiDataRep);

        if (except_US)
            mobiDataRep.delete("recordid = ? AND type <> ?", new String[] { Integer.valueOf(fsmid).toString(), MobiData.Type_Unterschrift });
        else
            mobiDataRep.delete("recordid = ?", new String[] { Integer.valueOf(fsmid).toString() });
    }

    /**
     * The Leistung is read through a separate repository that is not added to transactionSet and
     * must exist. An existing US row for the same record is not removed first, so replacing a
     * signature needs deleteUnterschrift beforehand.
     */
    public static void addUnterschrift(Context context, TransactionSet transactionSet, Unterschrift unterschrift) throws Exception
    {
        IRepository<Leistung> leistungsRep      = RepositoryFactory.createRepository(context, Leistung.class);
        Leistung leistung                       = leistungsRep.getItem(unterschrift.getFidleistung());

        IRepository<MobiData> mobiDataRep       = new RepositoryMobiData(context);
        transactionSet.addAndStartTransaction(mobiDataRep);

        String data = HexEncoding.toString(unterschrift.getDaten());

        MobiData md = new MobiData();
        md.setType(MobiData.Type_Unterschrift);
        md.setData(data);
        md.setRecordid(leistung.getFsmid());

        mobiDataRep.store(md);
    }

    public static void deleteUnterschrift(Context context, TransactionSet transactionSet, Leistung leistung) throws Exception
    {
        IRepository<MobiData> mobiDataRep       = new RepositoryMobiData(context);
        transactionSet.addAndStartTransaction(mobiDataRep);

        // Only the first US row found for the record is deleted.
        MobiData md = mobiDataRep.getItem("recordid = ? AND type = ?", new String[] { Integer.valueOf(leistung.getFsmid()).toString(), MobiData.Type_Unterschrift }, "");

        if (md != null)
            mobiDataRep.delete(md.Id);
    }

    /**
     * Does nothing when the Fahrstunde has no signature, leaving any US row under oldfsmid in
     * place; otherwise the payload is re-encoded from the Fahrstunde's current signature, not
     * copied from the old row.
     */
    public static void moveUnterschrift(Context context, TransactionSet transactionSet, int oldfsmid, Fahrstunde fahrstunde) throws Exception
    {
        if (fahrstunde.getUnterschrift() != null)
        {
            IRepository<MobiData> mobiDataRep       = new RepositoryMobiData(context);
            transactionSet.addAndStartTransaction(mobiDataRep);

            int newfsmid = fahrstunde.getLeistung().getFsmid();
            String data = HexEncoding.toString(fahrstunde.getUnterschrift().getDaten());

            MobiData md = mobiDataRep.getItem("recordid = ? AND type = ?", new String[] { Integer.valueOf(oldfsmid).toString(), MobiData.Type_Unterschrift }, "");
            MobiData new_md = new MobiData();
            new_md.setData(data);
            new_md.setType(MobiData.Type_Unterschrift);
            new_md.setRecordid(newfsmid);

            // The old row is deleted before the new one is stored within the same transaction, so
            // even when oldfsmid equals the new fsmid the found row is replaced rather than
            // duplicated.
            if (md != null)
                mobiDataRep.delete(md.Id);

            mobiDataRep.store(new_md);
        }
    }

    /**
     * Returns -1000 when no row is found or the returned row's recordid is not negative; otherwise
     * one below it, e.g. -1003 gives -1004. The fetch passes recordid as the sort column so the
     * row returned is expected to carry the lowest id.
     */
    public static int getNewFsmId(Context context) throws Exception
    {
        int res = -1000;

        MobiData md = getItem(context, MobiData.class, null, null, "recordid");

        if (md != null && md.Recordid < 0)
            res = md.Recordid - 1;

        return res;
    }
}
