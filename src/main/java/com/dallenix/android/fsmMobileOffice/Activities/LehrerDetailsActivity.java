/*
 * Displays a teacher record. bindViews copies name, street, town, private and mobile phone, email,
 * birth date, training classes and vehicle from a LehrerDetailsController into text views. The
 * screen has no editable widgets, so initViews and setVisibilities are empty. After a restore from
 * saved state, onCreate takes the controller from the inherited _controller and builds the GUI
 * itself, as the fee screen does.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.LehrerDetailsController;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

public class LehrerDetailsActivity extends DetailsActivity
	{
		private LehrerDetailsController _specificController;
		/**
		 * The tag is the runtime class's simple name, so a subclass logs under its own name.
		 */
		private final String TAG=this.getClass().getSimpleName();
		
		public LehrerDetailsActivity()
        	{
				super(R.layout.details_lehrer);
        	}

		@Override
		protected IDetailsController createController()
			{
				// Keeps a typed reference to the same object that is returned as the generic
				// controller.
				this._specificController=new LehrerDetailsController(this);
				return this._specificController;
			}

		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				// A restored activity recovers its typed controller first, because bindViews
				// dereferences _specificController.
				if(this._restoredFromStateSaver)
					{
						this._specificController=(LehrerDetailsController)this._controller;	
						this.initGUI(); 	
					}
			}

		@Override
		protected void initViews()
        	{
            	
			}

		@Override
		protected void bindViews()
        	{
            	// Any failure, such as a view missing from the layout, is logged, and the fields
            	// after it stay unset.
            	try
    	    		{
    	    			TextView textViewLehrerDetailsName = (TextView)findViewById(R.id.textViewLehrerDetailsName);
    	    			textViewLehrerDetailsName.setText(this._specificController.getName());
    	    			TextView textViewLehrerDetailsStrasse = (TextView)findViewById(R.id.textViewLehrerDetailsStrasse);
    	    			textViewLehrerDetailsStrasse.setText(this._specificController.getStrasse());
    	    			TextView textViewLehrerDetailsOrt = (TextView)findViewById(R.id.textViewLehrerDetailsOrt);
    	    			textViewLehrerDetailsOrt.setText(this._specificController.getOrt());	    			
    	    			TextView textViewLehrerDetailsTelefonPrivat = (TextView)findViewById(R.id.textViewLehrerDetailsTelefon);
    	    			textViewLehrerDetailsTelefonPrivat.setText(this._specificController.getTelefonPrivat());
    	    			TextView textViewLehrerDetailsTelefonMobil = (TextView)findViewById(R.id.textViewLehrerDetailsMobil);
    	    			textViewLehrerDetailsTelefonMobil.setText(this._specificController.getTelefonMobil());
    	    			TextView textViewLehrerDetailsEmail = (TextView)findViewById(R.id.textViewLehrerDetailsEmail);
    	    			textViewLehrerDetailsEmail.setText(this._specificController.getEmail());	    			
    	    			TextView textViewLehrerDetailsGeburtstag = (TextView)findViewById(R.id.textViewLehrerDetailsGeburtsdatum);
    	    			// The birth date is shown exactly as the controller returns it, with no
    	    			// formatting applied here.
    	    			textViewLehrerDetailsGeburtstag.setText(this._specificController.getGeburtsdatum());
    	    			TextView textViewLehrerDetailsAusbildungsklassen = (TextView)findViewById(R.id.textViewLehrerDetailsAusbildungsklassen);
    	    			textViewLehrerDetailsAusbildungsklassen.setText(this._specificController.getAusbildungsklassen());
    	    			TextView textViewLehrerDetailsFahrzeug= (TextView)findViewById(R.id.textViewLehrerDetailsFahrzeug);
    	    			textViewLehrerDetailsFahrzeug.setText(this._specificController.getFahrzeug());	    			
    	    		}
    	    	catch(Exception ex)
    	    		{
    	    			Log.e(TAG,Global.getExceptionString(this,ex));
    	    		}
			}

		@Override
		protected void setVisibilities()
			{
				
			}

		
	}
