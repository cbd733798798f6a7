package com.dallenix.android.fsmMobileOffice.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Controller.AbweichendeZahlungErfassenController;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

/**
 * Records the payment of a paid lesson whose amount differs from the lesson's price. The lesson
 * screen sends the lesson's guid as "LeistungGuid".
 */
public class AbweichendeZahlungErfassenActivity extends DetailsActivity {

	private AbweichendeZahlungErfassenController _specificController;

	public AbweichendeZahlungErfassenActivity() {
		super(R.layout.details_abweichendezahlungerfassen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// DetailsActivity loads by "ItemGuid"
		getIntent().putExtra("ItemGuid", getIntent().getStringExtra("LeistungGuid"));
		super.onCreate(savedInstanceState);
		if (_restoredFromStateSaver)
			_specificController = (AbweichendeZahlungErfassenController) _controller;
		setTitle(R.string.abweichende_zahlung_erfassen);
	}

	@Override
	protected IDetailsController createController() {
		_specificController = new AbweichendeZahlungErfassenController(this);
		return _specificController;
	}

	@Override
	protected void initViews() {
		EditText editTextBetrag = (EditText) findViewById(R.id.editTextAbweichendeZahlungBetrag);
		editTextBetrag.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void afterTextChanged(Editable s) {
				_specificController.beginUpdate();
				_specificController.setBetrag(s.toString());
				_specificController.endUpdate();
			}
		});
	}

	@Override
	protected void bindViews() {
		_specificController.beginUpdate();
		((TextView) findViewById(R.id.textViewAbweichendeZahlungSchuelerName)).setText(_specificController.getSchuelerName());
		((EditText) findViewById(R.id.editTextAbweichendeZahlungBetrag)).setText(Global.getDoubleString(_specificController.getBetrag()));
		_specificController.endUpdate();
	}

	@Override
	protected void setVisibilities() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.zahlung_optionsmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuitem_zahlung_save) {
			store(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
