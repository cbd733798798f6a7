package com.dallenix.android.fsmMobileOffice.Activities;

import android.view.Menu;
import android.view.MenuItem;

import com.dallenix.android.fsmMobileOffice.R;

/**
 * Base of the service screens: the options menu saves, or saves and starts the next service.
 */
public abstract class LeistungDetailsActivity extends DetailsActivity {

	protected boolean _newAfterStore;

	public LeistungDetailsActivity(int layoutResourceId) {
		super(layoutResourceId);
	}

	@Override
	protected void setVisibilities() {
	}

	@Override
	public void onStoreSuccessful() {
		super.onStoreSuccessful();
		if (_newAfterStore) {
			_newAfterStore = false;
			reinit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.leistung_optionsmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuitem_save) {
			store(true);
			return true;
		}
		if (item.getItemId() == R.id.menuitem_save_and_new) {
			_newAfterStore = true;
			store(false);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
