package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.fsmMobileOffice.DataModels.ISyncableObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.ormapper.IVisitor;
import com.dallenix.android.ormapper.IVisitorAcceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Basisklasse für die Erstellung der Synchronisierungsobjekte.
 * Diese Objekte beinhalten die geänderten Felder und werden dazu verwendet,
 * um die Änderungen mit dem Server abgleichen zu können.
 *
 * @param <T> Objekte, die das Interface ISyncableObject implementieren
 */
public abstract class Converter<T extends ISyncableObject> implements IVisitor {
        /**
         * _operation stays null until setOperation is called.
         */
        protected T _oldObject;
        protected List<SyncObject> _syncObjects;
        protected String _operation;

    public Converter(T oldObject) {
        this._syncObjects = new ArrayList<SyncObject>();
        this._oldObject = oldObject;
    }

    @Override
    public void visit(IVisitorAcceptor acceptee) throws Exception {
        // Reapplies the current operation to every collected sync object, so subclasses call this
        // after adding their own.
        setOperation(_operation);
    }

    public List<SyncObject> getSyncObjects() {
        return _syncObjects;
    }

    public String getOperation() {
        return _operation;
    }

    /**
     * Updates all sync objects collected so far. Objects added later only get the operation on the
     * next visit or set.
     */
    public void setOperation(String operation) {
        _operation = operation;
        for (SyncObject syncObject : _syncObjects)
            syncObject.setOperation(operation);
    }
}
