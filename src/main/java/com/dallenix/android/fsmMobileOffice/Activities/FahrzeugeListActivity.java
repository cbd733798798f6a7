/*
 * Lists Fahrzeuge from a cursor supplied by FahrzeugeListController. When the list is started with
 * the Fahrzeug select action, a tap returns the chosen id and guid to the caller and closes the
 * list. Any other tap goes to the base class.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallenix.android.fsmMobileOffice.Adapters.FahrzeugCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.FahrzeugeListController;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

public class FahrzeugeListActivity extends ListActivity {

    FahrzeugeListController _controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_fahrzeuge);

        // A failure while building the list is only logged, and the activity stays open.
        try {
            _controller = new FahrzeugeListController(this);
            _cursor = _controller.getListCursor();
            _adapter = new FahrzeugCursorAdapter(this, _cursor);

            ListView listView = (ListView)findViewById(R.id.listViewFahrzeuge);
            listView.setAdapter(_adapter);
            listView.setOnItemClickListener(this);
            listView.setOnCreateContextMenuListener(this);
        }
        catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(this, ex));
        }
    }

    @Override
    protected String getDetailsAction() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Liste wurde zur Auswahl eines Fahrzeugs geöffnet: Auswahl zurückgeben
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.fsmMobileOffice.ACTION_FAHRZEUG_SELECT")) {
            FahrzeugCursorAdapter adapter = (FahrzeugCursorAdapter) parent.getAdapter();
            Intent i = new Intent();
            // ItemId is the long row id; ItemId and ItemGuid are the keys DetailsActivity reads
            // from its intent.
            i.putExtra("ItemId", id);
            i.putExtra("ItemGuid", adapter.getItemGuid());
            setResult(Activity.RESULT_OK, i);
            finish();
        }
        else
            super.onItemClick(parent, view, position, id);
    }
}
