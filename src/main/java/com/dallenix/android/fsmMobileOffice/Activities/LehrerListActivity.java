package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallenix.android.fsmMobileOffice.Adapters.LehrerCursorAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.LehrerListController;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.SettingsDevice.Sicherheit;

/**
 * Instructor list. Opened with the select action it returns the chosen instructor ("ItemId",
 * "ItemGuid"); otherwise a tap opens the instructor's details.
 */
public class LehrerListActivity extends ListActivity {

	private LehrerListController _controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_lehrer);
		if (isSelect())
			setTitle(R.string.select_lehrer);

		try {
			_controller = new LehrerListController(this);
			_cursor = _controller.getListCursor();
			_adapter = new LehrerCursorAdapter(this, _cursor);

			ListView listView = (ListView) findViewById(R.id.listViewLehrer);
			listView.setAdapter(_adapter);
			listView.setOnItemClickListener(this);
			if (!isSelect())
				listView.setOnCreateContextMenuListener(this);
		}
		catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(this, ex));
		}
	}

	private boolean isSelect() {
		return "android.intent.action.fsmMobileOffice.ACTION_SELECT_LEHRER".equals(getIntent().getAction());
	}

	@Override
	protected String getDetailsAction() {
		return "android.intent.action.fsmMobileOffice.ACTION_LEHRER_DETAILS";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isSelect()) {
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			Intent i = new Intent();
			i.putExtra("ItemId", id);
			i.putExtra("ItemGuid", cursor.getString(cursor.getColumnIndex("guid")));
			setResult(Activity.RESULT_OK, i);
			finish();
		}
		else
			super.onItemClick(parent, view, position, id);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.lehrer_list_contextmenu, menu);
		if (!SettingsDevice.getInstance().allowed(Sicherheit.Anrufen)) {
			menu.removeItem(R.id.menuitem_lehrer_call);
			menu.removeItem(R.id.menuitem_lehrer_sendsms);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		try {
			switch (item.getItemId()) {
			case R.id.menuitem_lehrer_open:
				openActivity(0, getDetailsAction(), info.id);
				break;
			case R.id.menuitem_lehrer_call:
				Global.call(this, _controller.getTelefonPrivat((int) info.id));
				break;
			case R.id.menuitem_lehrer_sendsms:
				Global.sendSMS(this, _controller.getTelefonMobil((int) info.id));
				break;
			default:
				return super.onContextItemSelected(item);
			}
		}
		catch (Exception ex) {
			Log.e(TAG, Global.getExceptionString(this, ex));
		}
		return true;
	}
}
