package com.dallenix.android.fsmMobileOffice.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Controller.UnterschriftActivityController;
import com.dallenix.android.fsmMobileOffice.DataModels.Unterschrift;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.Views.DrawView;

/**
 * Signature screen: the pupil signs on the DrawView; back returns the signature. The result
 * always carries an intent, because the lesson screen reads it without a null check.
 */
public class UnterschriftActivity extends CommonActivity {

	private UnterschriftActivityController _controller;
	private DrawView _drawView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unterschrift);
		setResult(RESULT_CANCELED, new Intent());

		Bundle extras = getIntent().getExtras();
		_controller = new UnterschriftActivityController(this);
		Unterschrift unterschrift = extras.getParcelable("Unterschrift");
		if (unterschrift != null)
			_controller.initData(unterschrift);
		else
			_controller.initData(extras.getString("LeistungId"));

		setTitle(_controller.getBitmap() != null ? R.string.unterschrift_anzeigen : R.string.unterschrift_erfassen);
		((TextView) findViewById(R.id.textViewUnterschriftText)).setText(extras.getString("UnterschriftText"));
		TextView textViewSaldo = (TextView) findViewById(R.id.textViewUnterschriftSaldo);
		textViewSaldo.setText(Global.getCurrencyString(extras.getDouble("Saldo")));
		textViewSaldo.setVisibility(SettingsDevice.getInstance().isSaldoVisibleAtUnterschriftenerfassung() ? View.VISIBLE : View.GONE);

		_drawView = (DrawView) findViewById(R.id.drawViewUnterschrift);
		if (_controller.getBitmap() != null)
			_drawView.drawBitmap(_controller.getBitmap());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.unterschrift_optionsmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuitem_unterschrift_reset) {
			_drawView.clear();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back hands a drawn signature to the caller; without one the caller gets an empty intent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		if (!_drawView.isVirgin()) {
			_controller.setBitmapData(_drawView.toByteArray(Bitmap.CompressFormat.PNG, 100));
			Intent intent = new Intent();
			intent.putExtra("Unterschrift", _controller.getUnterschrift());
			setResult(RESULT_OK, intent);
		}
		finish();
		return true;
	}
}
