/*
 * Inflates a layout that shows a record's stand data, starts a background load through the
 * controller, and fills the layout once the load finishes. The constructor hides the data table,
 * shows a wait animation and starts the task. Off the UI thread, the task stores the controller's
 * result in a field that both threads share. Back on the UI thread, it hides the animation and
 * writes the dates and a computed hours figure into text views. getView returns the layout at
 * once, before the data has arrived.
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

import com.dallenix.android.fsmMobileOffice.Controller.SchuelerDetailsController;
import com.dallenix.android.fsmMobileOffice.DataModels.Weiterbildungsstand;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.util.Locale;

public class WeiterbildungsstandView {

    private View _viewWeiterbildungsstand = null;
    private LinearLayout _llayWaitAnimation = null;
    private SchuelerDetailsController _controller;
    /**
     * Written by the background task and read on the UI thread in onPostExecute; stays null if the
     * load fails.
     */
    private Weiterbildungsstand _weiterbildungsstand = null;

    public WeiterbildungsstandView(Context context, SchuelerDetailsController controller) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the caller must attach the view returned by getView.
        _viewWeiterbildungsstand = inflater.inflate(R.layout.weiterbildungsstand, null);
        _viewWeiterbildungsstand.findViewById(R.id.tlaySchuelerDetailsWeiterbildungsstand).setVisibility(View.GONE);
        _llayWaitAnimation = (LinearLayout) _viewWeiterbildungsstand.findViewById(R.id.llayWaitAnimationWeiterbildungsstand);

        _controller = controller;

        // The animation is shown before the task starts, so it is visible for the whole load.
        toggleWaitAnimation(true);
        new CalculateWeiterbildungsstandTask().execute();
    }

    /**
     * Sets the background resource and starts the frame animation on every call, whether showing
     * or hiding the container.
     */
    private void toggleWaitAnimation(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        _llayWaitAnimation.setVisibility(visibility);

        ImageView imageViewWaitAnimation = (ImageView) _llayWaitAnimation.findViewById(R.id.imageViewWaitAnimationWeiterbildungsstand);
        imageViewWaitAnimation.setBackgroundResource(R.drawable.wait_animation);
        AnimationDrawable waitAnimation = (AnimationDrawable) imageViewWaitAnimation.getBackground();
        waitAnimation.start();
    }

    public View getView() {
        return _viewWeiterbildungsstand;
    }

    private void bindView() {
        // A null value, for example after a failed load, leaves every text view as the layout
        // defines it.
        if (_weiterbildungsstand != null) {
            TextView textViewStichtag = (TextView) _viewWeiterbildungsstand.findViewById(R.id.textViewWeiterbildungsstandStichtag);
            textViewStichtag.setText(
                    Global.getDateString(_weiterbildungsstand.getBkf_stichtag())
            );

            TextView textViewEinheiten = (TextView) _viewWeiterbildungsstand.findViewById(R.id.textViewWeiterbildungsstandEinheiten);
            // Each unit counts as 90 minutes, converted to hours: 10 units give 10 * 90 / 60 =
            // 15.0 hours.
            double absolvierte_stunden = _weiterbildungsstand.getAbsolvierte_einheiten() * 90.0 / 60.0;
            // The German locale gives a comma decimal: 15.0 hours becomes "2,1 (15 h)", since 15 /
            // 7 = 2.14 rounds to one decimal.
            textViewEinheiten.setText(
                    String.format(
                            Locale.GERMAN,
                            "%.1f (%.0f h)",
                            absolvierte_stunden / 7.0,
                            absolvierte_stunden
                    )
            );

            TextView textViewLetzteStunde = (TextView) _viewWeiterbildungsstand.findViewById(R.id.textViewWeiterbildungsstandZuletzt);
            textViewLetzteStunde.setText(
                    Global.getDateString(_weiterbildungsstand.getDatum_letzte_theoriestunde())
            );

            TextView textViewFuehrerscheinGueltig = (TextView) _viewWeiterbildungsstand.findViewById(R.id.textViewWeiterbildungsstandFuehrerscheinGueltigBis);
            textViewFuehrerscheinGueltig.setText(
                    Global.getDateString(_weiterbildungsstand.getFuehrerschein_gueltig_bis())
            );

            TextView textViewFahrerkarteGueltig = (TextView) _viewWeiterbildungsstand.findViewById(R.id.textViewWeiterbildungsstandFahrerkarteGueltigBis);
            textViewFahrerkarteGueltig.setText(
                    Global.getDateString(_weiterbildungsstand.getFahrerkarte_stichtag())
            );

            TextView textViewADRGueltig = (TextView) _viewWeiterbildungsstand.findViewById(R.id.textViewWeiterbildungsstandADRGueltigBis);
            textViewADRGueltig.setText(
                    Global.getDateString(_weiterbildungsstand.getAdr_stichtag())
            );
        }
    }

    class CalculateWeiterbildungsstandTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void ... params) {
            try {
                // Any exception is only logged, so onPostExecute still runs and the field keeps
                // its previous value.
                _weiterbildungsstand = _controller.getWeiterbildungsstand();
            } catch (Exception ex) {
                Log.e("WeiterbildungsstandView", Global.getExceptionString(ex));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The animation is hidden before binding, so it goes away even when there is no data
            // to show.
            toggleWaitAnimation(false);
            bindView();

            super.onPostExecute(result);
        }
    }
}
