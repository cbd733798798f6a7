/*
 * Represents one batch of queued sync entries in syncbatches, tracked through a state string, a
 * file name, an error text and a send counter. getSyncBatch hands out an existing batch in state
 * OPEN, or creates and stores one when none is found. SyncObject rows point at their batch through
 * their fidsyncbatch guid. Those rows are loaded on demand by loadSyncObjects and then walked
 * through the Iterable interface.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
@ORObject(tableName = "syncbatches",primaryKeyColumn = "_id")
public class SyncBatch extends DataObject implements Iterable<SyncObject> {
    public SyncBatch() {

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

    /**
     * Lifecycle values for State; within this class only STATE_OPEN is assigned or queried.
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

    @ORColumn(columnName = "filename",dataBaseType = DatabaseType.DB_Text)
    private String Filename;
    public String getFilename() {
        return Filename;
    }
    public void setFilename(String Filename) {
        notifyPropertyChanged("Filename", Filename, this.Filename);
        this.Filename = Filename;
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
     * Counter persisted in send_count that changes only through setSendcount.
     */
    @ORColumn(columnName = "send_count",dataBaseType = DatabaseType.DB_Integer)
    private int Sendcount;
    public int getSendcount() {
        return Sendcount;
    }
    public void setSendcount(int Sendcount) {
        notifyPropertyChanged("Sendcount", Sendcount, this.Sendcount);
        this.Sendcount = Sendcount;
    }

    /**
     * Cache of this batch's SyncObject rows, which stays null until loadSyncObjects or
     * setSyncObjects fills it.
     */
    private List<SyncObject> _syncObjects = null;
    public void loadSyncObjects(Context context) throws Exception {
        // Loads only once, so later calls keep the cached list even if rows were added since,
        // unless setSyncObjects first resets it to null. The rows are those whose fidsyncbatch
        // equals this batch's guid, ordered by _id.
        if ( _syncObjects == null) {
            _syncObjects = SyncObject.getList(context, SyncObject.class, "fidsyncbatch = ?", new String[]{getGuid()}, "_id");
        }
    }
    public List<SyncObject> getSyncObjects() {
        return _syncObjects;
    }
    public void setSyncObjects(List<SyncObject> syncObjects) {
        this._syncObjects = syncObjects;
    }

    public static SyncBatch getSyncBatch(Context context, TransactionSet trans) throws Exception {
        // Reuses a batch that is still OPEN, so new sync entries keep going into the same batch
        // and file until its state changes.
        SyncBatch syncBatch = getItem(context, SyncBatch.class, "state = ?", new String[] { SyncBatch.STATE_OPEN});
        if (syncBatch == null) {
            syncBatch = new SyncBatch();
            // The file name is built from whatever getGuid returns on the new instance, giving the
            // form SyncBatch_<guid>.xml.
            syncBatch.setFilename(String.format(Locale.GERMAN, "SyncBatch_%s.xml", syncBatch.getGuid()));
            syncBatch.setState(SyncBatch.STATE_OPEN);

            IRepository<SyncBatch> repositorySyncBatches = RepositoryFactory.createRepository(context, SyncBatch.class);
            // With a transaction set, the repository is added to it and its transaction is started
            // before the store, so the new row is written inside the caller's TransactionSet.
            // Without one, the store runs on its own. Only a newly created batch is stored; a
            // reused OPEN batch is returned unchanged.
            if (trans != null) {
                trans.addAndStartTransaction(repositorySyncBatches);
            }
            repositorySyncBatches.store(syncBatch);
        }
        return syncBatch;
    }

    @Override
    public Iterator<SyncObject> iterator() {
        // Returns null rather than an empty iterator when no list is loaded, so loadSyncObjects or
        // setSyncObjects must come before a for-each over the batch.
        return _syncObjects != null ? _syncObjects.iterator() : null;
    }
}
