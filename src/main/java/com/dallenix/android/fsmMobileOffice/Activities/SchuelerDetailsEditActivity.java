package com.dallenix.android.fsmMobileOffice.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.SchuelerDetailsEditController;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsDevice.Sicherheit;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;

/**
 * Stammdaten eines Schülers bearbeiten; ohne das Recht SchuelerBearbeiten sind die Felder gesperrt.
 * Gespeichert wird über die Basisklasse beim Verlassen.
 */
public class SchuelerDetailsEditActivity extends DetailsActivity {

	private static final int[] EDIT_IDS = { R.id.editTextSchuelerDetailsEditName, R.id.editTextSchuelerDetailsEditVorname,
			R.id.editTextSchuelerDetailsEditStrasse, R.id.editTextSchuelerDetailsEditOrt, R.id.editTextSchuelerDetailsEditTelefon,
			R.id.editTextSchuelerDetailsEditTelefonFirma, R.id.editTextSchuelerDetailsEditMobil, R.id.editTextSchuelerDetailsEditEmail,
			R.id.editTextSchuelerDetailsEditZusatzfeld1, R.id.editTextSchuelerDetailsEditZusatzfeld2, R.id.editTextSchuelerDetailsEditZusatzfeld3 };
	private static final int[] LABEL_IDS = { R.id.textViewSchuelerDetailsEditZusatzfeld1Label,
			R.id.textViewSchuelerDetailsEditZusatzfeld2Label, R.id.textViewSchuelerDetailsEditZusatzfeld3Label };

	private SchuelerDetailsEditController _specificController;
	// true while bindViews fills the fields, so the watchers do not record the loaded values as changes
	private boolean _binding = false;

	public SchuelerDetailsEditActivity() {
		super(R.layout.details_schuelerdaten_edit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (_restoredFromStateSaver) {
			_specificController = (SchuelerDetailsEditController) _controller;
			initGUI();
		}
	}

	@Override
	protected IDetailsController createController() {
		_specificController = new SchuelerDetailsEditController(this);
		return _specificController;
	}

	@Override
	protected void initViews() {
		SettingsGeneral settings = SettingsGeneral.getInstance();
		String[] labels = { settings.getBeschriftungZusatzfeld1(), settings.getBeschriftungZusatzfeld2(), settings.getBeschriftungZusatzfeld3() };
		for (int i = 0; i < LABEL_IDS.length; i++)
			((TextView) findViewById(LABEL_IDS[i])).setText(labels[i]);

		for (int i = 0; i < EDIT_IDS.length; i++) {
			final int field = i;
			((EditText) findViewById(EDIT_IDS[i])).addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				public void onTextChanged(CharSequence s, int start, int before, int count) { }

				public void afterTextChanged(Editable s) {
					if (_binding)
						return;
					_specificController.beginUpdate();
					setValue(field, s.toString());
					_specificController.endUpdate();
				}
			});
		}
	}

	private void setValue(int field, String value) {
		switch (field) {
		case 0: _specificController.setName(value); break;
		case 1: _specificController.setVornamen(value); break;
		case 2: _specificController.setStrasse(value); break;
		case 3: _specificController.setOrt(value); break;
		case 4: _specificController.setTelefonPrivat(value); break;
		case 5: _specificController.setTelefonFirma(value); break;
		case 6: _specificController.setTelefonMobil(value); break;
		case 7: _specificController.setEmail(value); break;
		case 8: _specificController.setZusatzfeld1(value); break;
		case 9: _specificController.setZusatzfeld2(value); break;
		case 10: _specificController.setZusatzfeld3(value); break;
		}
	}

	@Override
	protected void bindViews() {
		_binding = true;
		try {
			String[] values = { _specificController.getName(), _specificController.getVornamen(), _specificController.getStrasse(),
					_specificController.getOrt(), _specificController.getTelefonPrivat(), _specificController.getTelefonFirma(),
					_specificController.getTelefonMobil(), _specificController.getEmail(), _specificController.getZusatzfeld1(),
					_specificController.getZusatzfeld2(), _specificController.getZusatzfeld3() };
			for (int i = 0; i < EDIT_IDS.length; i++)
				((EditText) findViewById(EDIT_IDS[i])).setText(values[i]);
		} catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(this, ex));
		} finally {
			_binding = false;
		}
	}

	@Override
	protected void setVisibilities() {
		// Zusatzfelder without a label are hidden
		for (int i = 0; i < LABEL_IDS.length; i++) {
			TextView label = (TextView) findViewById(LABEL_IDS[i]);
			int visibility = Global.isNullOrBlank(label.getText().toString()) ? View.GONE : View.VISIBLE;
			label.setVisibility(visibility);
			findViewById(EDIT_IDS[EDIT_IDS.length - LABEL_IDS.length + i]).setVisibility(visibility);
		}

		boolean allowed = SettingsDevice.getInstance().allowed(Sicherheit.SchuelerBearbeiten);
		for (int id : EDIT_IDS)
			findViewById(id).setEnabled(allowed);
	}
}
