package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks which service to record and opens its new-entry screen; a screen with a pupil field takes
 * the pupil last used. Where speech recognition exists, voice input is offered as the last entry.
 */
public class LeistungErfassenActivity extends CommonActivity {

	// in the order of R.array.dialogmenu_leistung_erfassen_items
	private static final String[] ACTIONS = { "FAHRSTUNDE_NEW", "THEORIESTUNDE_NEW", "ZAHLUNG_NEW", "PRUEFUNG_NEW", "SONSTIGETAETIGKEIT_NEW", "BEMERKUNG_NEW", "GEBUEHR_NEW", "SPEECH" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		List<String> items = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.dialogmenu_leistung_erfassen_items)));
		if (SpeechActivity.isSpeechRecognitionAvailable(this))
			items.add(getString(R.string.speech));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, android.R.id.text1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) super.getView(position, convertView, parent);
				textView.setCompoundDrawablesWithIntrinsicBounds(position == ACTIONS.length - 1 ? R.drawable.mic : 0, 0, 0, 0);
				return textView;
			}
		};

		new AlertDialog.Builder(this)
			.setTitle(R.string.dialogmenu_leistung_caption)
			.setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// the chosen screen answers the caller of this chooser
					Intent intent = new Intent("android.intent.action.fsmMobileOffice.ACTION_" + ACTIONS[which]);
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					finish();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			})
			.show();
	}
}
