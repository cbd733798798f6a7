package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.IDataObject;

import java.util.List;

/**
 * Basisklasse für alle Details-Controller
 */
public abstract class DetailsController implements IDetailsController, Parcelable {

    /**
     * Standard-Tag, welcher zur Logausgabe genutzt werden soll
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Gibt an, ob Events deaktiviert sind
     */
    protected boolean _eventsDisabled = false;
    /**
     * Bezug zum App-Context
     */
    protected Context _context;
    /**
     * Rückruf, wenn sich die Daten auf dem Controller geändert haben
     */
    protected OnDataChangedListener _onDataChangedListener;
    /**
     * Rückruf, bei Anzeige einer Warnung aus dem Validate() heraus
     */
    protected OnValidationWarningListener _onValidationWarningListener;
    /**
     * Zeigt an, ob der Editiermodus aktiv ist
     */
    protected EditMode _editMode;

    public DetailsController(Context context) {
        _context = context;
    }

    @Override
    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        _onDataChangedListener = onDataChangedListener;
    }

    @Override
    public void setOnValidationWarningListener(OnValidationWarningListener onValidationWarningListener) {
        _onValidationWarningListener = onValidationWarningListener;
    }

    @Override
    public void setContext(Context context) {
        _context = context;
    }

    @Override
    public void reinit() {
        // do nothing
    }

    @Override
    public void initData(String itemGuid) {
        // do nothing
    }

    @Override
    public void beginUpdate() {
        _eventsDisabled = true;
    }

    @Override
    public void endUpdate() {
        _eventsDisabled = false;
    }

    /**
     * Methode zum Feuern des OnDataChangedListener
     */
    protected void doOnDataChanged() {
        // No listener is called between beginUpdate and endUpdate; changes made in that window are
        // never reported later.
        if (_onDataChangedListener != null && !_eventsDisabled) {
            _onDataChangedListener.onDataChanged();
        }
    }

    /**
     * Methode zum Feuern des OnValidationWarningListener
     */
    protected void doOnValidationWarning(String message) {
        if (_onValidationWarningListener != null) {
            _onValidationWarningListener.onValidationWarning(message);
        }
    }

    /**
     * Diese Methode sollte in der load() Methode der von DetailsController abgeleiteten Klasse verwendet
     * werden um die Liste mit Objekten zu erzeugen, die im Detail-Teil der Ansicht angezeigt werden
     */
    protected <T extends IDataObject> List<T> loadObjectList(List<T> list, Class<T> dataObjectClass) {
        return loadObjectList(list, dataObjectClass, true);
    }

    /**
     * Diese Methode sollte in der load() Methode der von DetailsController abgeleiteten Klasse verwendet
     * werden um die Liste mit Objekten zu erzeugen, die im Detail-Teil der Ansicht angezeigt werden
     */
    protected <T extends IDataObject> List<T> loadObjectList(List<T> list, Class<T> dataObjectClass, boolean enableCaching) {
        return loadObjectList(list, dataObjectClass, null, null, null, enableCaching);
    }

    /**
     * Diese Methode sollte in der load() Methode der von DetailsController abgeleiteten Klasse verwendet
     * werden um die Liste mit Objekten zu erzeugen, die im Detail-Teil der Ansicht angezeigt werden
     */
    protected <T extends IDataObject> List<T> loadObjectList(List<T> list, Class<T> dataObjectClass, String whereClause, String[] whereArgs, String orderBy) {
        return loadObjectList(list, dataObjectClass, whereClause, whereArgs, orderBy, true);
    }

    /**
     * Diese Methode sollte in der load() Methode der von DetailsController abgeleiteten Klasse verwendet
     * werden um die Liste mit Objekten zu erzeugen, die im Detail-Teil der Ansicht angezeigt werden
     */
    protected <T extends IDataObject> List<T> loadObjectList(List<T> list, Class<T> dataObjectClass, String whereClause, String[] whereArgs, String orderBy, boolean enableCaching) {
        // With caching on, a list that is already loaded is returned as it is; a null list always
        // triggers a load.
        if (!enableCaching || list == null) {
            try {
                list = DataObject.getList(_context, dataObjectClass, whereClause, whereArgs, orderBy);
            } catch (Exception ex) {
                // On a load error null is returned, so with caching on the next call tries again.
                list = null;
                Log.e(TAG, Global.getExceptionString(_context, ex));
            }
        }
        return list;
    }

    // Override this!
    @Override
    public abstract boolean isDirty();

    // Override this!
    @Override
    public abstract void initData(int itemId);

    // Override this!
    @Override
    public abstract String validate();

    // Override this!
    @Override
    public abstract void store() throws Exception;

    @Override
    public EditMode getEditMode() {
        return _editMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Throws if _editMode was never set; readFromParcel must read the fields in this same
        // order.
        out.writeInt(_editMode.ordinal());
        out.writeInt(_eventsDisabled ? 1 : 0);
    }

    public void readFromParcel(Parcel in) {
        // Relies on the EditMode declaration order staying stable, because the ordinal is stored
        // as the value.
        _editMode = EditMode.values()[in.readInt()];
        _eventsDisabled = in.readInt() == 1;
    }

    /**
     * Callback interface
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public interface OnValidationWarningListener {
        void onValidationWarning(String message);
    }

    public enum EditMode {
        /**
         * The ordinals of these constants are written to parcels, so reordering them breaks
         * restoring saved state.
         */
        Create,
        Edit
    }

}
