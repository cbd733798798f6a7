/*
 * Records one change to a syncable object as a row in syncobjects, with attribute-level old and
 * new values held as SyncObjectData keyed by attribute name. addSyncLogEntry drives the flow when
 * cloud sync is enabled. It lets a SyncObjectConverter visit the changed object, then attaches
 * each resulting SyncObject to an OPEN SyncBatch and stores it, followed by its data rows. The
 * typed addData overloads turn values into strings through Global helpers, and the string overload
 * then decides whether the pair is worth recording.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter.SyncObjectConverter;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("unused")
@ORObject(tableName = "syncobjects",primaryKeyColumn = "_id")
public class SyncObject extends DataObject {
    public SyncObject() { }
    /**
     * Used when there is no existing object guid, in which case a random UUID becomes Fidobject.
     */
    public SyncObject(String type) {
        this(UUID.randomUUID().toString(), type);
    }

    /**
     * New entries start at version 1 in state OPEN. Operation and Fidsyncbatch stay unset until
     * addSyncLogEntry fills them in.
     */
    public SyncObject(String objectGuid, String type) {
        this();
        setType(type);
        setFidobject(objectGuid);
        setVersion(1);
        setState(SyncObject.STATE_OPEN);
    }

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

    @ORColumn(columnName = "fidsyncbatch",dataBaseType = DatabaseType.DB_Text)
    private String Fidsyncbatch;
    public String getFidsyncbatch() {
        return Fidsyncbatch;
    }
    public void setFidsyncbatch(String Fidsyncbatch) {
        notifyPropertyChanged("Fidsyncbatch", Fidsyncbatch, this.Fidsyncbatch);
        this.Fidsyncbatch = Fidsyncbatch;
    }

    /**
     * Short codes for the operation column; addSyncLogEntry copies the caller's operation string
     * onto every entry the converter produces.
     */
    public final static String OPERATION_ADD = "add";
    public final static String OPERATION_UPDATE = "upd";
    public final static String OPERATION_DELETE = "del";
    @ORColumn(columnName = "operation",dataBaseType = DatabaseType.DB_Text)
    private String Operation;
    public String getOperation() {
        return Operation;
    }
    public void setOperation(String Operation) {
        notifyPropertyChanged("Operation", Operation, this.Operation);
        this.Operation = Operation;
    }

    @ORColumn(columnName = "version",dataBaseType = DatabaseType.DB_Integer)
    private int Version;
    public int getVersion() {
        return Version;
    }
    public void setVersion(int Version) {
        notifyPropertyChanged("Version", Version, this.Version);
        this.Version = Version;
    }

    @ORColumn(columnName = "type",dataBaseType = DatabaseType.DB_Text)
    private String Type;
    public String getType() {
        return Type;
    }
    public void setType(String Type) {
        notifyPropertyChanged("Type", Type, this.Type);
        this.Type = Type;
    }

    @ORColumn(columnName = "fidobject",dataBaseType = DatabaseType.DB_Text)
    private String Fidobject;
    public String getFidobject() {
        return Fidobject;
    }
    public void setFidobject(String Fidobject) {
        notifyPropertyChanged("Fidobject", Fidobject, this.Fidobject);
        this.Fidobject = Fidobject;
    }

    /**
     * These state values have the same strings as those in SyncBatch; within this class only
     * STATE_OPEN is assigned.
     */
    public final static String STATE_OPEN = "OPEN";
    public final static String STATE_LOCKED = "LOCKED";
    public final static String STATE_SENT = "SENT";
    public final static String STATE_SUCCESS = "SUCCESS";
    public final static String STATE_ERROR = "ERROR";

    @ORColumn(columnName = "state",dataBaseType = DatabaseType.DB_Text)
    private String State;
    public String getState() {
        return State;
    }
    public void setState(String State) {
        notifyPropertyChanged("State", State, this.State);
        this.State = State;
    }


    @ORColumn(columnName = "position",dataBaseType = DatabaseType.DB_Integer)
    private int Position;
    public int getPosition() {
        return Position;
    }
    public void setPosition(int Position) {
        notifyPropertyChanged("Position", Position, this.Position);
        this.Position = Position;
    }
    @ORColumn(columnName = "errortext",dataBaseType = DatabaseType.DB_Text)
    private String Errortext;
    public String getErrortext() {
        return Errortext;
    }
    public void setErrortext(String Errortext) {
        notifyPropertyChanged("Errortext", Errortext, this.Errortext);
        this.Errortext = Errortext;
    }


    /**
     * Maps each attribute name to its change record, so a second addData for the same attribute
     * replaces the first. Entries reach the database only when addSyncLogEntry stores them.
     */
    private HashMap<String,SyncObjectData> _objectData = new HashMap<>();

    /**
     * The typed overloads keep null as null and otherwise format the value with the Global helpers
     * or SyncBatchDateFormat, so the comparison in the string overload works on formatted text.
     * For example, old 10 and new 10 both become "10" and are dropped.
     */
    public void addData(String attribute, Integer oldValue, Integer newValue) {
        String old = oldValue != null ? Integer.toString(oldValue) : null;
        String new_ = newValue != null ? Integer.toString(newValue) : null;
        addData(attribute, old, new_);
    }
    public void addData(String attribute, Double oldValue, Double newValue) {
        String old = oldValue != null ? Global.getDoubleString(oldValue) : null;
        String new_ = newValue != null ? Global.getDoubleString(newValue) : null;
        addData(attribute, old, new_);
    }
    public void addData(String attribute, Date oldValue, Date newValue) {
        String old = oldValue != null ? Global.SyncBatchDateFormat.format(oldValue) : null;
        String new_ = newValue != null ? Global.SyncBatchDateFormat.format(newValue) : null;
        addData(attribute, old, new_);
    }
    public void addData(String attribute, Boolean oldValue, Boolean newValue) {
        String old = oldValue != null ? Global.getBooleanString(oldValue) : null;
        String new_ = newValue != null ? Global.getBooleanString(newValue) : null;
        addData(attribute, old, new_);
    }
    public void addData(String attribute, String oldValue, String newValue) {
        // Nothing is recorded when both sides count as null or blank according to
        // Global.isNullOrBlank.
        if (Global.isNullOrBlank(oldValue) && Global.isNullOrBlank(newValue)) {
            return;
        }
        // A non-null new value equal to the old one is skipped, except for the id attribute, which
        // is recorded even when unchanged. A null new value with a non-blank old value always gets
        // through to be recorded.
        if (newValue != null && !"id".equals(attribute)) {
            if (newValue.equals(oldValue)) {
                return;
            }
        }
        // The data record is tied to this SyncObject by passing this to its constructor, and the
        // attribute name is used as the map key.
        SyncObjectData syncObjectData = new SyncObjectData(this, attribute, oldValue, newValue);
        _objectData.put(attribute, syncObjectData);
    }

    public SyncObjectData getData(String attribute) {
        return _objectData != null ? _objectData.get(attribute) : null;
    }

    /**
     * Throws away any in-memory entries and replaces them with the rows whose fidSyncObject equals
     * this guid. If two rows share an attribute, the one later in the list wins.
     */
    public void loadObjectData(Context context) throws Exception {
        _objectData = new HashMap<>();
        List<SyncObjectData> data = SyncObjectData.getList(context, SyncObjectData.class, "fidSyncObject = ?", new String[]{getGuid()}, "");
        for (SyncObjectData d : data) {
            _objectData.put(d.getAttribute(), d);
        }
    }

    /**
     * Returns the map's live values view in no defined order, so later addData calls show up in
     * it.
     */
    public Collection<SyncObjectData> getObjectData() throws Exception {
        return _objectData.values();
    }

    public static void addSyncLogEntry(Context context, TransactionSet trans, ISyncableObject object, String operation) throws Exception {
        addSyncLogEntry(context, trans, object, null, operation);
    }
    public static void addSyncLogEntry(Context context, TransactionSet trans, ISyncableObject object, ISyncableObject oldObject, String operation) throws Exception {
        // With cloud sync disabled the call does nothing at all: no repositories, no converter and
        // no batch.
        if (SettingsDevice.getInstance().isCloudSyncEnabled()) {
            IRepository<SyncObject> repositorySyncObjects = RepositoryFactory.createRepository(context, SyncObject.class);
            IRepository<SyncObjectData> repositorySyncObjectData = RepositoryFactory.createRepository(context, SyncObjectData.class);

            // Both repositories join the caller's transaction set when one is given, but unlike in
            // SyncBatch.getSyncBatch they are only added here, not started.
            if (trans != null) {
                trans.add(repositorySyncObjects);
                trans.add(repositorySyncObjectData);
            }

            // The converter receives the previous state and the operation, and it builds the
            // SyncObjects by visiting the new object through accept.
            SyncObjectConverter converter = new SyncObjectConverter(oldObject, operation);
            object.accept(converter);
            List<SyncObject> syncObjects = converter.getSyncObjects();
            // A null result stores nothing and leaves batches untouched, while a non-null list,
            // even an empty one, still fetches or creates the OPEN batch.
            if (syncObjects != null) {
                SyncBatch syncBatch = SyncBatch.getSyncBatch(context, trans);
                for (SyncObject syncObject : syncObjects) {
                    // Each entry is stamped with the operation and the batch guid before it is
                    // stored, and its data rows are stored only after the entry itself.
                    syncObject.setOperation(operation);
                    syncObject.setFidsyncbatch(syncBatch.getGuid());
                    repositorySyncObjects.store(syncObject);
                    for (SyncObjectData data : syncObject.getObjectData()) {
                        repositorySyncObjectData.store(data);
                    }
                }
            }
        }
    }
}
