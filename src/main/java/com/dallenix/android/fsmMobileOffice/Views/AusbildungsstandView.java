/*
 * Shows a student's training progress for one class index. It covers practice hours per category
 * against required hours, theory hours, and the count, result and date of the theory and practical
 * exams. setAusbildungsklasse shows a wait animation and starts a background task that reads
 * required and actual values from the controller into this view's fields. When the task finishes
 * on the UI thread, it hides the animation and bindView writes those fields into the inflated
 * layout. The fields are the only link between the task and bindView.
 */
package com.dallenix.android.fsmMobileOffice.Views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.AusbildungsstandLogic;
import com.dallenix.android.fsmMobileOffice.Controller.SchuelerDetailsController;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsstand;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.Date;
import java.util.Locale;

public class AusbildungsstandView {
	private Context _context;
	private SchuelerDetailsController _controller;
	private View _viewAusbildungsstand;
	/**
	 * Required values, filled by the background task and read by bindView; they start at 0.
	 */
	private double _uebungsstundenPflicht;
    private double _ueberlandfahrtenPflicht;
    private double _autobahnfahrtenPflicht;
    private double _nachtfahrtenPflicht;
    private double _theoriestundenPflicht;
    private int _stammdatenTheoriestundenPflicht;
    private double _sonstigePflicht;
    
    /**
     * Progress values, filled by the same task; a failed run keeps whatever an earlier run left (0
     * or null at first).
     */
    private double _uebungsstunden;
    private double _ueberlandfahrten;
    private double _autobahnfahrten;
    private double _nachtfahrten;
    private double _sonstigeStunden;
    private double _theoriestunden;
    private double _stammdatenTheoriestunden;
    private int _anzahlTheoriepruefungen;
    private String _ergebnisTheoriepruefung;
    private Date _datumTheoriepruefung;
    private int _anzahlPraxispruefungen;
    private String _ergebnisPraxispruefung;
    private Date _datumPraxispruefung;
    
	public AusbildungsstandView(Context context, SchuelerDetailsController controller) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so whoever calls getView must attach the view to a layout.
		_viewAusbildungsstand = inflater.inflate(R.layout.ausbildungsstand, null);
		_context = context;
		_controller = controller;
	}

	/**
	 * Shows or hides the wait panel; if the layout has no such panel, nothing happens.
	 */
	private void toggleWaitAnimation(boolean visible) {
		LinearLayout llayWaitAnimation = (LinearLayout)_viewAusbildungsstand.findViewById(R.id.llayWaitAnimationAusbildungsstand);
		if (llayWaitAnimation != null) {
			llayWaitAnimation.setVisibility(visible ? View.VISIBLE : View.GONE);
			ImageView imageViewWaitAnimation = (ImageView)llayWaitAnimation.findViewById(R.id.imageViewWaitAnimationAusbildungsstand);
			imageViewWaitAnimation.setBackgroundResource(R.drawable.wait_animation);
			AnimationDrawable waitAnimation = (AnimationDrawable)imageViewWaitAnimation.getBackground();
			waitAnimation.start();
		}
	}
	
	public void setAusbildungsklasse(int klassenIndex) {
		toggleWaitAnimation(true);
		// Each call starts a new task, and tasks from several calls all write the same fields.
		new CalculateAusbildungsstandTask(klassenIndex).execute();
	}
	
	private void bindView() {
		TextView textViewUebungsfahrten = (TextView)_viewAusbildungsstand.findViewById(R.id.textViewAusbildungsstandUebungsfahrten);
		// Practice hours show the required value only when it is positive; with Locale.GERMAN,
		// 12.5 of 20 reads "12,5 / 20", while 0 required shows just "12,5".
		if (_uebungsstundenPflicht > 0.0) {
			textViewUebungsfahrten.setText(String.format(Locale.GERMAN, "%.1f / %.0f", _uebungsstunden, _uebungsstundenPflicht));
		}
		else {
			textViewUebungsfahrten.setText(String.format(Locale.GERMAN, "%.1f", _uebungsstunden));
		}
		
		TextView textViewUeberlandfahrten = (TextView)_viewAusbildungsstand.findViewById(R.id.textViewAusbildungsstandUeberlandfahrten);
		textViewUeberlandfahrten.setText(String.format(Locale.GERMAN, "%.1f / %.0f", _ueberlandfahrten, _ueberlandfahrtenPflicht));
		
		TextView textViewAutobahnfahrten = (TextView)_viewAusbildungsstand.findViewById(R.id.textViewAusbildungsstandAutobahnfahrten);
		textViewAutobahnfahrten.setText(String.format(Locale.GERMAN, "%.1f / %.0f", _autobahnfahrten, _autobahnfahrtenPflicht));

		TextView textViewNachtfahrten = (TextView)_viewAusbildungsstand.findViewById(R.id.textViewAusbildungsstandNachtfahrten);
		textViewNachtfahrten.setText(String.format(Locale.GERMAN, "%.1f / %.0f", _nachtfahrten, _nachtfahrtenPflicht));

		TextView textViewSonstigeStunden = (TextView)_viewAusbildungsstand.findViewById(R.id.textViewAusbildungsstandSonstige);
		textViewSonstigeStunden.setText(String.format(Locale.GERMAN, "%.1f / %.0f", _sonstigeStunden, _sonstigePflicht));

		TextView textViewTheorieLabel = (TextView)_viewAusbildungsstand.findViewById(R.id.textViewAusbildungsstandTheorieLabel);
		// The theory label shows master-data theory hours against the required whole number, e.g.
		// "<label> 8 / 14".
		textViewTheorieLabel.setText(String.format(Locale.GERMAN, "%s %.0f / %d", _context.getString(R.string.ausbildungsstand_theorie), 
				_stammdatenTheoriestunden, _stammdatenTheoriestundenPflicht));
		
		TextView textViewTheorie = (TextView)_viewAusbildungsstand.findViewById(R.id.textViewAusbildungsstandTheorie);
		// Theory hours print without decimals and the required value with one.
		textViewTheorie.setText(String.format(Locale.GERMAN, "%.0f / %.1f", _theoriestunden, _theoriestundenPflicht));
		
		// One of the two escaped codes maps to "+" and the other to "-"; null or any other value
		// shows nothing.
		String ergebnisTheoriepruefung = "";
		if ("\u00B9".equals(_ergebnisTheoriepruefung)) { ergebnisTheoriepruefung = "+"; }
		else if ("\u00DD".equals(_ergebnisTheoriepruefung)) { ergebnisTheoriepruefung = "-"; }
		TextView textViewTheoriepruefung = (TextView)_viewAusbildungsstand.findViewById(R.id.textViewAusbildungsstandTheoriepruefung);
		// Two lines: count and mapped result, then the date in Global.StandardDateFormat, or an
		// empty line when there is no date.
		textViewTheoriepruefung.setText(String.format(Locale.GERMAN, "%d %s\n%s", 
				_anzahlTheoriepruefungen, ergebnisTheoriepruefung,
				(_datumTheoriepruefung != null ? Global.StandardDateFormat.format(_datumTheoriepruefung) : "")));

		String ergebnisPraxispruefung = "";
		if ("\u00B9".equals(_ergebnisPraxispruefung)) { ergebnisPraxispruefung = "+"; }
		else if ("\u00DD".equals(_ergebnisPraxispruefung)) { ergebnisPraxispruefung = "-"; }
		TextView textViewPraxispruefung = (TextView)_viewAusbildungsstand.findViewById(R.id.textViewAusbildungsstandPraxispruefung);
		textViewPraxispruefung.setText(String.format(Locale.GERMAN, "%d %s\n%s", 
				_anzahlPraxispruefungen, ergebnisPraxispruefung, 
				(_datumPraxispruefung != null ? Global.StandardDateFormat.format(_datumPraxispruefung) : "")));
	}
	
	public View getView() {
		return _viewAusbildungsstand;
	}
	
	/**
	 * Loads the data off the UI thread and binds it on the UI thread afterwards.
	 */
	class CalculateAusbildungsstandTask extends AsyncTask<Void, Void, Void> {
    	private int _klassenIndex;
    	
    	public CalculateAusbildungsstandTask(int klassenIndex) {
    		_klassenIndex = klassenIndex;
    	}
    	
		@Override
		protected Void doInBackground(Void... params) {
			try {
				AusbildungsstandLogic.Pflichtstunden pflichtstunden = _controller.getPflichtstunden(_klassenIndex);
		    	Ausbildungsstand ausbildungsstand = _controller.getAusbildungsstand(_klassenIndex);
		    	
		    	_uebungsstundenPflicht = pflichtstunden.getUebungsfahrten();
		    	_ueberlandfahrtenPflicht = pflichtstunden.getUeberlandfahrten();
		    	_autobahnfahrtenPflicht = pflichtstunden.getAutobahnfahrten();
		    	_nachtfahrtenPflicht = pflichtstunden.getNachtfahrten();
		    	// Class "96" uses a fixed required theory value of 1.7 instead of the value in the
		    	// progress record.
		    	_theoriestundenPflicht = ("96".equals(ausbildungsstand.getKlasse()) ? 1.7 : ausbildungsstand.getPflicht_theoriestunden());
		    	_stammdatenTheoriestundenPflicht = _controller.getStammdatenPflichttheorie();
		    	_sonstigePflicht = pflichtstunden.getSonstige();
		    	
		    	_uebungsstunden = ausbildungsstand.getUebungsfahrten(); 
		    	_ueberlandfahrten = ausbildungsstand.getUeberlandfahrten();
		    	_autobahnfahrten = ausbildungsstand.getAutobahnfahrten();
		    	_nachtfahrten = ausbildungsstand.getNachtfahrten();
		    	// Other hours add two progress values together.
		    	_sonstigeStunden = ausbildungsstand.getSonstige_stunden() + ausbildungsstand.getUnterweisungen();
		    	_theoriestunden = ausbildungsstand.getTheoriestunden();
		    	_stammdatenTheoriestunden = _controller.getStammdatenTheoriestunden();
		    	_anzahlTheoriepruefungen = ausbildungsstand.getTheoriepruefungen();
		    	_ergebnisTheoriepruefung = ausbildungsstand.getErgebnis_theoriepruefung();
		    	_datumTheoriepruefung = ausbildungsstand.getDatum_theoriepruefung();
		    	_anzahlPraxispruefungen = ausbildungsstand.getPraxispruefungen();
		    	_ergebnisPraxispruefung = ausbildungsstand.getErgebnis_praxispruefung();
		    	_datumPraxispruefung = ausbildungsstand.getDatum_praxispruefung();
			}
			catch (Exception e) {
				Log.e("AusbildungsstandView", Global.getExceptionString(e));
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground has returned, so the views may be touched
			// here.
			toggleWaitAnimation(false);
			bindView();
			super.onPostExecute(result);
		}
	}
}
