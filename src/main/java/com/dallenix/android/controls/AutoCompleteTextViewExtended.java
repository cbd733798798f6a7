/*
 * Combines an AutoCompleteTextView with a "..." button inside a LinearLayout, so a value can be
 * typed with suggestions or picked from a full list dialog. setAdapter gives the same
 * DataObjectAdapter to both: the text view uses it for suggestions, and the dialog gets the
 * display names captured at that moment. Choosing a dialog entry writes its name into the text
 * view and passes the unfiltered item to the OnItemSelectedListener. The button does nothing until
 * setAdapter has built the dialog.
 */
package com.dallenix.android.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dallenix.android.ormapper.IDataObject;

public class AutoCompleteTextViewExtended extends LinearLayout{

    private AlertDialog _dialog;
    private AutoCompleteTextView _textView; 
    private Button _btnSelect;
    private OnItemSelectedListener _onItemSelectedListener;
    private AttributeSet _attrs;

    public AutoCompleteTextViewExtended(Context context) {
        super(context);
        init(context);
    }    

    public AutoCompleteTextViewExtended(Context context, AttributeSet attrs){
        super(context, attrs);
        
        // Must be stored before init runs, because init reads it to find the hint; the
        // one-argument constructor leaves it null, so no hint is set there.
        _attrs = attrs;
        
        init(context);
    }
    
    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this view is what lets findViewById below find the text
        // view and button among its children.
        inflater.inflate(R.layout.autocompletetextview_extended, this);
        
        _textView = (AutoCompleteTextView)findViewById(R.id.textViewText);
        
        // the hint is only available when the control is inflated from XML with an android:hint
        int hintResourceId = _attrs != null ? _attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0) : 0;
        if (hintResourceId != 0) {
            String hint = context.getString(hintResourceId);
            _textView.setHint(hint);
        }
        
        _btnSelect = (Button)findViewById(R.id.btnSelect);
        _btnSelect.setText("...");
        _btnSelect.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(_dialog!=null){
                    _dialog.show();
                }
            }           
        });
    }
    
    /**
     * Dialog entries are copied from adapter.getItems() once here, so items added or removed later
     * show in the suggestions but not in the dialog until setAdapter is called again.
     */
    public <T extends IDataObject> void setAdapter(final DataObjectAdapter<T> adapter){
        
        _textView.setAdapter(adapter);
        
        // prepare list dialog
        _dialog = new AlertDialog.Builder(getContext())
                .setItems(adapter.getItems().toArray(new CharSequence[adapter.getCount()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int selectedIndex) {
                                // The index is resolved through the adapter's unfiltered list, so
                                // an earlier suggestion filter does not shift it; with an empty
                                // item, index 0 writes "-" and passes null to the listener.
                                _textView.setText(adapter.getItemName(selectedIndex));
                                if(_onItemSelectedListener!=null){
                                    _onItemSelectedListener.onItemSelected(adapter.getOriginalItem(selectedIndex));
                                }
                            }
                        }).setNeutralButton("Schließen", null).create();
    }
    
    public void addTextChangedListener(TextWatcher watcher){
        _textView.addTextChangedListener(watcher);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        _textView.setOnItemClickListener(itemClickListener);
    }
    
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener){
        _onItemSelectedListener = onItemSelectedListener;
    }
    
    public void setText(String text){
        _textView.setText(text);
    }
    
    public interface OnItemSelectedListener {
        public void onItemSelected(IDataObject item);
    }
}
