/*
 * Shows a list of training content items with their ratings for a chosen class and training stage,
 * all data coming from the shared controller. setAusbildungsstufe passes the selection to the
 * controller, hides the empty-list text, shows the wait animation and starts a background task;
 * that task runs the controller's init off the UI thread, then hides the animation and binds the
 * list. Tapping an item that is not a heading opens a dialog of rating levels, and picking one
 * stores the rating through the controller and rebinds the list. Only the first load asks init to
 * load ratings as well.
 */
package com.dallenix.android.fsmMobileOffice.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Adapters.DiagrammkarteListAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.DiagrammkartenController;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsinhalt;
import com.dallenix.android.fsmMobileOffice.DataModels.Bewertungsstufe;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

public class DiagrammkartenView implements AdapterView.OnItemClickListener {

	private Context _context;
	private View _viewDiagrammkarte;
	private LinearLayout _llayWaitAnimation;
	private DiagrammkartenController _controller;
	/**
	 * False until the first setAusbildungsstufe call, so only that first load passes true to the
	 * controller's init.
	 */
	private boolean _initialized = false;

	public DiagrammkartenView(Context context, DiagrammkartenController controller) {
		_context = context;
		_controller = controller;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_viewDiagrammkarte = inflater.inflate(R.layout.diagrammkarte, null);
		_llayWaitAnimation = (LinearLayout) _viewDiagrammkarte
				.findViewById(R.id.llayWaitAnimationDiagrammkarte);

		// Setup List View
		ListView lv = (ListView) _viewDiagrammkarte
				.findViewById(R.id.listViewDiagrammkarte);
		TextView emptyView = (TextView) _viewDiagrammkarte
				.findViewById(R.id.textViewDiagrammkarteEmpty);
		lv.setEmptyView(emptyView);
		lv.setOnItemClickListener(this);
	}

	public View getView() {
		return _viewDiagrammkarte;
	}

	public void setAusbildungsstufe(int klasse, int ausbildungsstufe) {
		_controller.setAusbildungsstufe(klasse, ausbildungsstufe);
		TextView emptyView = (TextView) _viewDiagrammkarte
				.findViewById(R.id.textViewDiagrammkarteEmpty);
		emptyView.setVisibility(View.GONE);
		this.toggleWaitAnimation(true);
		// The task copies !_initialized when it is built, so setting the flag on the next line
		// cannot change this load.
		new LoadDiagrammkarteTask(!_initialized).execute();
		
		_initialized = true;
	}

	private void bindView() {
		ListView lv = (ListView) _viewDiagrammkarte
				.findViewById(R.id.listViewDiagrammkarte);
		// The cast holds because bindView is the only code here that sets an adapter on this list;
		// before the first bind the adapter is null.
		DiagrammkarteListAdapter adapter = (DiagrammkarteListAdapter) lv.getAdapter();
		if (adapter != null)
			adapter.setData(_controller.getAusbildungsinhalte(), _controller.getBewertungenMap());
		else
		{
			adapter = new DiagrammkarteListAdapter(_context,
					_controller.getAusbildungsinhalte(),
					_controller.getBewertungenMap());
			lv.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		final ArrayAdapter<Bewertungsstufe> adapterStufen = new ArrayAdapter<Bewertungsstufe>(
				_context, android.R.layout.select_dialog_item,
				_controller.getBewertungsstufen());
		// The clicked item is read from the list's own adapter, so position must match the order
		// that was last bound.
		final Ausbildungsinhalt ausbildungsinhalt = (Ausbildungsinhalt) adapter
				.getAdapter().getItem(position);

		// Ueberschrift nicht bewertbar
		if (ausbildungsinhalt.getUeberschrift())
			return;

		final AlertDialog.Builder builder = new AlertDialog.Builder(_context)
				.setTitle(_context.getString(R.string.bewertung))
				.setAdapter(adapterStufen, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row of the dialog, so it indexes the same list of
						// rating levels that the dialog shows.
						Bewertungsstufe item = adapterStufen.getItem(which);
						_controller.setBewertung(item, ausbildungsinhalt);
						bindView();
					}
				});

		AlertDialog ad = builder.create();
		ad.show();
	}

	private void toggleWaitAnimation(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		_llayWaitAnimation.setVisibility(visibility);
		// The background is set and started on every call, including when show is false, where
		// only the GONE visibility hides it.
		ImageView ivWaitAnimation = (ImageView) _llayWaitAnimation
				.findViewById(R.id.imageViewWaitAnimationDiagrammkarte);
		ivWaitAnimation.setBackgroundResource(R.drawable.wait_animation);
		AnimationDrawable waitAnimation = (AnimationDrawable) ivWaitAnimation
				.getBackground();
		waitAnimation.start();
	}

	/**
	 * doInBackground calls init on a worker thread; onPostExecute runs on the UI thread, so
	 * touching views is left to it.
	 */
	class LoadDiagrammkarteTask extends AsyncTask<Void, Void, Void> {

		private boolean _loadBewertungen;
		
		public LoadDiagrammkarteTask(boolean loadBewertungen) {
			this._loadBewertungen = loadBewertungen;
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			try
			{
				_controller.init(_loadBewertungen);
			}
			catch (Exception ex)
			{
				// Exceptions are logged and swallowed, so onPostExecute still hides the animation
				// and binds whatever the controller holds.
				Log.e("DiagrammkartenView", Global.getExceptionString(ex));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			toggleWaitAnimation(false);
			bindView();
			super.onPostExecute(result);
		}
	}

	/**
	 * Any exception from the controller's store reaches the caller unchanged.
	 */
	public void store() throws Exception {
		_controller.store();
	}

	public void onClose() {
	}

	/**
	 * True as soon as the controller reports data for any of the argument pairs (1,1), (2,1),
	 * (3,1) or (4,1); later pairs are not checked once one matches.
	 */
	public boolean hasData() {
		return _controller.hasData(1, 1)
				|| _controller.hasData(2, 1)
				|| _controller.hasData(3, 1)
				|| _controller.hasData(4, 1);
	}
}
