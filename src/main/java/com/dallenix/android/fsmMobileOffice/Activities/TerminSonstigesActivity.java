package com.dallenix.android.fsmMobileOffice.Activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.dallenix.android.controls.AutoCompleteTextViewExtended;
import com.dallenix.android.controls.DataObjectAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.TerminSonstigesActivityController;
import com.dallenix.android.fsmMobileOffice.DataModels.Taetigkeit;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;

import java.util.List;

/**
 * Appointment for other work: the activity's text beside the common appointment fields. The
 * private appointment has the same screen on its own controller.
 */
public class TerminSonstigesActivity extends TerminActivity {

	public TerminSonstigesActivity() {
		super(R.layout.termin_sonstiges, R.id.buttonSonstigesDatum, R.id.buttonSonstigesZeitVon,
				R.id.buttonTerminSonstigesDauer, R.id.spinnerSonstigesFahrlehrer);
	}

	@Override
	protected IDetailsController createController() {
		return new TerminSonstigesActivityController(this);
	}

	protected List<Taetigkeit> getTaetigkeitenList() {
		return ((TerminSonstigesActivityController) _controller).getTaetigkeitenList();
	}

	protected String getText() {
		return ((TerminSonstigesActivityController) _controller).getText();
	}

	protected void setText(String text) {
		((TerminSonstigesActivityController) _controller).setText(text);
	}

	protected void setText(Taetigkeit taetigkeit) {
		((TerminSonstigesActivityController) _controller).setText(taetigkeit);
	}

	@Override
	protected int getDefaultDauer() {
		return SettingsGeneral.getInstance().getDefaultSonstigesDuration();
	}

	@Override
	protected void initViews() {
		super.initViews();
		_itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				setText(((DataObjectAdapter<Taetigkeit>) adapterView.getAdapter()).getItem(position));
			}
		};
		initAutoCompleteTextView(R.id.autoCompleteTextViewSonstigesText, getTaetigkeitenList(), "Name", new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void afterTextChanged(Editable s) {
				_controller.beginUpdate();
				setText(s.toString());
				_controller.endUpdate();
			}
		});
	}

	@Override
	protected void onSpinnerItemSelected(int idSpinner, Object item, int position) {
	}

	@Override
	protected void bindSpecificViews() {
		((AutoCompleteTextViewExtended) findViewById(R.id.autoCompleteTextViewSonstigesText)).setText(getText());
	}
}
