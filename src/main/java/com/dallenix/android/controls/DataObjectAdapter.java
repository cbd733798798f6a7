package com.dallenix.android.controls;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dallenix.android.ormapper.IDataObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter over data objects that shows the value returned by the getter named by _displayMember,
 * with an optional leading "-" entry that maps to a null item and id -1.
 */
public class DataObjectAdapter<T extends IDataObject> extends BaseAdapter implements Filterable{

    private final Object _lock = new Object();

    /**
     * Contains the list of objects that represent the data of this
     * adapter after filtering.
     */
    private List<T> _items;
    private String _displayMember;

    /**
     * Resource identifier of the dropdown layout
     */
    private int _dropDownResource = 0;

    /**
     * Resource identifier of the layout
     */
    private int _resource;

    /**
     * If the inflated resource is not a TextView, this identifier is used to
     * find a TextView inside the inflated views hierarchy.
     */
    private int _fieldId = 0;

    /**
     * Contains the unfiltered list of objects of this adapter.
     */
    private List<T> _originalItems = null;

    /**
     * indicates if the adapter contains the empty item "-"
     */
    private boolean _addEmptyItem = false;

    private Context _context;

    /**
     * Indicates whether or not {@link #notifyDataSetChanged()} must be called
     * whenever the items are modified.
     */
    private boolean _notifyOnChange = true;

    private Filter _filter = null;

    private boolean _filterActive = true;

    private LayoutInflater _inflater;

    /**
     * Create a new adapter with the supplied values.
     * 
     * @param context
     *            The current context.
     * @param objects
     *            The objects to represent in the ListView.
     */
    public DataObjectAdapter(Context context, int textViewResourceId, List<T> objects, String displayMember, boolean addEmptyItem) {

        _inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _resource = textViewResourceId;

        _displayMember = displayMember;

        _items = objects;
        // Copies the list, so later add/insert/remove/clear change only the unfiltered copy; what
        // is displayed changes only after the filter runs again.
        _originalItems = new ArrayList<T>(_items);

        _addEmptyItem = addEmptyItem;

        _context = context;

    }

    /**
     * returns the display names of the items of the adapter
     * 
     * @return list of display names
     */
    public List<CharSequence> getItems() {

        List<CharSequence> result = new ArrayList<CharSequence>();

        // getCount() includes the "-" entry, so the result starts with the empty item's name when
        // one is configured.
        for (int i = 0; i < getCount(); i++) {

            result.add(getItemName(i));
        }
        return result;
    }

    /**
     * Add the supplied object to the items collection.
     * 
     * @param object
     *            The object to add at the end of the array.
     */
    public void add(T object) {

        // _originalItems is assigned in the constructor, so only the synchronized branch runs here
        // and in insert/remove/clear.
        if (_originalItems != null) {
            synchronized (_originalItems) {
                _originalItems.add(object);
                if (_notifyOnChange)
                    notifyDataSetChanged();
            }
        } else {
            _originalItems.add(object);
            if (_notifyOnChange)
                notifyDataSetChanged();
        }

    }

    /**
     * Inserts the specified object at the specified index in the array.
     * 
     * @param object
     *            The object to insert into the array.
     * @param index
     *            The index at which the object must be inserted.
     */
    public void insert(T object, int index) {

        if (_originalItems != null) {
            synchronized (_originalItems) {
                _originalItems.add(index, object);
                if (_notifyOnChange)
                    notifyDataSetChanged();
            }
        } else {
            _originalItems.add(index, object);
            if (_notifyOnChange)
                notifyDataSetChanged();
        }

    }

    /**
     * Removes the specified object from the array.
     * 
     * @param object
     *            The object to remove.
     */
    public void remove(T object) {
        if (_originalItems != null) {
            synchronized (_originalItems) {
                _originalItems.remove(object);
            }
        } else {
            _originalItems.remove(object);
        }
        if (_notifyOnChange)
            notifyDataSetChanged();
    }

    /**
     * Remove all elements from the list.
     */
    public void clear() {
        if (_originalItems != null) {
            synchronized (_originalItems) {
                _originalItems.clear();
            }
        } else {
            _originalItems.clear();
        }

        if (_notifyOnChange)
            notifyDataSetChanged();
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     * 
     * @param comparator
     *            The comparator used to sort the objects contained in this
     *            adapter.
     */
    public void sort(Comparator<? super T> comparator) {
        // Both lists are sorted so the filtered and unfiltered views keep the same order.
        Collections.sort(_items, comparator);
        Collections.sort(_originalItems, comparator);
        if (_notifyOnChange)
            notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Any notification turns change notification back on.
        _notifyOnChange = true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, _resource);
    }

    @Override
    public int getCount() {
        return _items.size() + (_addEmptyItem ? 1 : 0);
    }

    public Context getContext() {
        return _context;
    }

    /**
     * Specifies the layout resource to use when transforming the objects of the
     * ListView into views in the dropdown list.
     * 
     * @param resource
     *            The layout resource defining the views.
     * 
     * @see #getDropDownView(int, android.view.View, android.view.ViewGroup)
     */
    public void setDropDownViewResource(int resource) {
        _dropDownResource = resource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, _dropDownResource);
    }

    @Override
    public long getItemId(int position) {
        long result = 0;
        // The "-" entry has id -1; every other position returns the item's own id.
        if (position == 0 && _addEmptyItem) {
            result = -1;
        } else {
            T item = getItem(position);
            result = item.getId();
        }
        return result;
    }

    @Override
    public T getItem(int position) {

        // Position 0 is the "-" entry when it exists, so data indexes are shifted by one; with it,
        // position 3 reads _items[2].
        return position == 0 && _addEmptyItem ? null : _items.get(position
                - (_addEmptyItem ? 1 : 0));
    }

    public T getOriginalItem(int position) {

        // Reads the unfiltered list with the same one-position shift, so it can differ from
        // getItem() while a filter is applied.
        return position == 0 && _addEmptyItem ? null : _originalItems
                .get(position - (_addEmptyItem ? 1 : 0));
    }

    public String getItemName(int position) {

        // Uses the unfiltered list, so names match the dialog built in
        // AutoCompleteTextViewExtended.
        if (position == 0 && _addEmptyItem) {
            return "-";
        }
        T item = getOriginalItem(position);

        Method getMethod = item.getGetMethod(_displayMember);

        try {
            return getMethod.invoke(item).toString();
        } catch (Exception ex) {
            Log.e("DataObjectAdapter", ex.getMessage());
            throw new IllegalStateException(
                    "Error invoking the get method of the data object", ex);
        }
    }

    public void setFilterActive(boolean filterActive) {
        _filterActive = filterActive;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Filter getFilter() {
        if (_filter == null) {
            _filter = new DataObjectFilter();
        }
        return _filter;
    }

    /**
     * Returns the GUID of the object associated with the specified position in
     * the list.
     * 
     * @param position
     *            The position of the item within the adapter's data set whose
     *            id you want.
     * @return The string id of the item at the specified position.
     */
    public String getItemGuid(int position) {

        String result = null;

        if (position == 0 && _addEmptyItem) {
            result = null;
        } else {
            T item = getItem(position);
            result = item.getGuid();
        }

        return result;

    }
    
    /**
     * Returns the position of the item associated with the guid.
     * 
     * @param guid
     *            The guid of the item whose position you want.
     * @return The position. -1, if the object is not found.
     */
    public int getPosition(String guid){
        
        int result = -1;
        for (T t : _items) {
            if(t.getGuid().equals(guid))
            {
                // Adds one for the "-" entry so the result is an adapter position, not a list
                // index.
                result = _items.indexOf(t) + (_addEmptyItem ? 1 : 0);
                break;
            }
        }
        return result;
    }

    /**
     * Returns the position of the item associated with the Field value.
     * 
     * @return The position. If not found, the position of the empty item or
     *         -1 if there is none.
     */
    public int getPosition(String fieldValue, String fieldName) {

        // When nothing matches, returns the "-" position 0, or -1 if there is no empty entry.
        int result = (_addEmptyItem ? 0 : -1);

        for (T t : _items) {

            Method getMethod = t.getGetMethod(fieldName);
            String value;
            try {
                value = getMethod.invoke(t).toString();
                if (value.equals(fieldValue)) {
                    result = _items.indexOf(t) + (_addEmptyItem ? 1 : 0);
                    break;
                }
            } catch (Exception e) {
                // A getter that throws only skips that item; the search goes on with the next one.
                Log.e("DataObjectAdapter", e.getMessage());
            }
        }
        return result;
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent,
            int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            view = _inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            // _fieldId is never set here, so the inflated view itself must be a TextView.
            if (_fieldId == 0) {
                // If no custom field is assigned, assume the whole resource is
                // a TextView
                text = (TextView)view;
            } else {
                // Otherwise, find the TextView field within the layout
                text = (TextView)view.findViewById(_fieldId);
            }
        } catch (ClassCastException e) {
            Log.e("DataObjectAdapter",
                    "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "DataObjectAdapter requires the resource ID to be a TextView", e);
        }

        try {
            String resultText;
            // The "-" entry exists only in the view; no data object backs it.
            if (position == 0 && _addEmptyItem) {
                resultText = "-";
            } else {
                T item = getItem(position);
                Method getMethod = item.getGetMethod(_displayMember);
                resultText = getMethod.invoke(item).toString();
            }

            text.setText(resultText);

        } catch (Exception ex) {
            Log.e("DataObjectAdapter", ex.getMessage());
            throw new IllegalStateException(
                    "Error invoking the get method of the data object", ex);
        }

        return view;
    }

    /**
     * <p>A filter that constrains the content of the adapter with a prefix.
     * Each item whose text and whose words do not start with the supplied
     * prefix is removed from the list.</p>
     */
    private class DataObjectFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (_originalItems == null) {
                synchronized (_lock) {
                    _originalItems = new ArrayList<T>(_items);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                synchronized (_lock) {
                    // An empty prefix gives a copy of all unfiltered items.
                    ArrayList<T> list = new ArrayList<T>(_originalItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase();

                List<T> values = _originalItems;
                int count = values.size();

                ArrayList<T> newValues = new ArrayList<T>(count);

                for (int i = 0; i < count; i++) {

                    T value = values.get(i);

                    Method getMethod = value.getGetMethod(_displayMember);
                    String valueText;
                    try {
                        valueText = getMethod.invoke(value).toString().toLowerCase();
                    } catch (Exception ex) {
                        Log.e("DataObjectAdapter", ex.getMessage());
                        throw new IllegalStateException(
                                "Error invoking the get method of the data object", ex);
                    }

                    // With filtering turned off, every item passes, but display getters are still
                    // called for each one.
                    if (!_filterActive) {
                        newValues.add(value);
                    } else if (!valueText.startsWith(prefixString)) {
                        // The whole value does not match, so check if one of
                        // its words (split by ' ') starts with the prefix,
                        // e.g. a search for 'aa' matches 'Hans Aarden'
                        String[] words = valueText.split(" ");
                        int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    } else {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                FilterResults results) {
            // Replaces the filtered list with the result; an empty result marks the data invalid
            // instead of changed.
            _items = (List<T>)results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
