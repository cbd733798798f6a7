/*
 * Lists exam dates filtered by year and opens the participant screen for a tapped entry. initViews
 * builds the column header, whose layout depends on the point-system setting. It also sets up the
 * year spinner, which passes its position to the controller as a filter, and the list click
 * handler. bindViews swaps in a fresh cursor from the controller and closes the previous one, and
 * onDestroy closes whatever cursor remains.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dallenix.android.fsmMobileOffice.Adapters.PruefterminCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.PruefungsplanerDetailsController;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;

public class PruefungsplanerActivity extends DetailsActivity
{
	private PruefungsplanerDetailsController _specificController;
	/**
	 * Cursor behind the list; it is closed here before being replaced and again on destroy.
	 */
	private Cursor _prueftermineCursor;

	//region Konstruktor "PruefungsplanerActivity"
	public PruefungsplanerActivity()
	{
		super(R.layout.pruefungsplaner);
	}
	//endregion

	//region Controller
	@Override
	protected IDetailsController createController()
	{
		_specificController = new PruefungsplanerDetailsController(this);
		return _specificController;
	}
	//endregion

	//region initViews
	@SuppressWarnings("unchecked")
	@Override
	protected void initViews()
	{
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout llayHeaderPlaceholder = (LinearLayout)findViewById(R.id.llayPrueftermineHeader);

		// dynamisch die Header aufbauen (Header 2 sieht anders aus als Header 1)
		if (SettingsGeneral.getInstance().tuevPunktesystemAktiv())
		{
			// Platzhalter mit Header 1 aufbauen
			layoutInflater.inflate(R.layout.header_prueftermine1, llayHeaderPlaceholder);
		}
		else
		{
			// Platzhalter mit Header 2 aufbauen
			layoutInflater.inflate(R.layout.header_prueftermine2, llayHeaderPlaceholder);
		}

		_itemSelectedListener = new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				if (adapterView.getId() == R.id.spinnerPruefungsplanerYear)
				{
					// Passes the spinner position, not a year value, so the position must line up
					// with the order of getPrueftermineYearsList.
					_specificController.setYearFilter(position);
				}
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		};

		initSpinner(R.id.spinnerPruefungsplanerYear, _specificController.getPrueftermineYearsList());

		ListView listViewPrueftermine = (ListView)findViewById(R.id.listViewPrueftermine);
		listViewPrueftermine.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				// The row id from the cursor adapter identifies the exam date for the participant
				// screen.
				openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_PRUEFUNGSTEILNEHMER", id);
			}
		});
	}
	//endregion

	//region Binding der Listview
	@Override
	protected void bindViews()
	{
		// A new cursor and adapter are created on every bind, so the old cursor is closed first
		// unless it is already closed.
		if (_prueftermineCursor != null && !_prueftermineCursor.isClosed())
		{
			_prueftermineCursor.close();
		}

		_prueftermineCursor = _specificController.getPrueftermineListCursor();

		PruefterminCursorAdapter prueftermineListAdapter = new PruefterminCursorAdapter(this, _prueftermineCursor);

		ListView listViewPrueftermine = (ListView)findViewById(R.id.listViewPrueftermine);
		// The ListView shows this text view whenever the cursor has no rows.
		listViewPrueftermine.setEmptyView(findViewById(R.id.textViewPruefungsplanerListEmpty));
		listViewPrueftermine.setAdapter(prueftermineListAdapter);
	}
	//endregion

	@Override
	protected void setVisibilities() {
		// NOP
	}
	
	//region Lifecycle-Stuff
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// On restore, the typed field is re-cast from the base _controller before initGUI rebuilds
		// the views.
		if (_restoredFromStateSaver) // if we are restoring active elements, we need to restore them here
		{
			_specificController = (PruefungsplanerDetailsController) _controller;
			initGUI();
		}
	}

	@Override
	protected void onDestroy()
	{
		if (_prueftermineCursor != null && !_prueftermineCursor.isClosed())
		{
			_prueftermineCursor.close();
		}
		super.onDestroy();
	}
	//endregion
}
