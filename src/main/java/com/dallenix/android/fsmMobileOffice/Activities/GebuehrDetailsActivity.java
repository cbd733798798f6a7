/*
 * Edits one fee entry. The screen has a fee type spinner, a class spinner, a tax rate spinner, a
 * free-text field that autocompletes from a price list, an amount field, a half-fee checkbox, a
 * date button and a student picker. Every widget event is forwarded to a
 * GebuehrenDetailsController, which holds the edited values, and bindViews writes those values
 * back into the widgets between beginUpdate and endUpdate. createController, initialize,
 * initViews, bindViews and setVisibilities override hooks of LeistungDetailsActivity. After a
 * restore from saved state, onCreate recovers the controller and calls initGUI itself. Changing
 * the fee type or the class rebuilds the autocomplete list, because its candidate prices depend on
 * both.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallenix.android.controls.AutoCompleteTextViewExtended;
import com.dallenix.android.controls.DataObjectAdapter;
import com.dallenix.android.fsmMobileOffice.Controller.GebuehrenDetailsController;
import com.dallenix.android.fsmMobileOffice.Controller.IDetailsController;
import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.DataModels.IPreis;
import com.dallenix.android.fsmMobileOffice.DataModels.Steuersatz;
import com.dallenix.android.fsmMobileOffice.Fragments.DatePickerDialogFragment;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.ormapper.IDataObject;

import java.util.Calendar;
import java.util.Date;

public class GebuehrDetailsActivity extends LeistungDetailsActivity
	{
		/**
		 * Same object as the inherited _controller, kept with its concrete type so
		 * controller-specific setters can be called without casts. It is assigned in
		 * createController or, after a restore, in onCreate.
		 */
		private GebuehrenDetailsController _specificController;
		/**
		 * _year, _month and _day hold the last date chosen in the picker. The month stays
		 * zero-based, as DatePicker delivers it.
		 */
		private int _year;
		private int _month;
		private int _day;
		
		public GebuehrDetailsActivity()
			{
				super(R.layout.details_gebuehr);
			}
	
		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				// On a restore, the typed reference is recovered from the inherited _controller
				// before initGUI runs, because every listener and bind step below dereferences
				// _specificController.
				if(_restoredFromStateSaver)
					{
						this._specificController=(GebuehrenDetailsController)this._controller;	
						this.initGUI(); 
					}
			}

		@Override
		protected void onResume()
			{
				super.onResume();
				// On resume the autocomplete field loses focus and focus moves to the dummy
				// layout, so that field does not open focused. The null checks tolerate layouts
				// without these views.
				AutoCompleteTextViewExtended autoCompleteTextViewText =(AutoCompleteTextViewExtended)findViewById(R.id.autoCompleteTextViewDetailsGebuehrText);
				if(autoCompleteTextViewText!=null)
					{
						autoCompleteTextViewText.clearFocus();	
					}
                LinearLayout llayFocusDummy=(LinearLayout)findViewById(R.id.llayFocusDummy);
                if(llayFocusDummy!=null)
                    {
                        llayFocusDummy.requestFocus();
                    }
			}
		
		/**
		 * Only DATE_DIALOG_ID produces a dialog. Any other id leaves dialogFragment null, and
		 * nothing is shown.
		 */
		protected void showDialogFragment(int id)
			{
				FragmentManager fragmentManager=this.getSupportFragmentManager();
				DialogFragment dialogFragment=null;
				switch(id)
					{
						case DATE_DIALOG_ID: 
							// The picker is seeded with the controller's current date and reports
							// the choice back through _dateSetListener.
							Calendar datum=Calendar.getInstance();	
							datum.setTime(this._specificController.getDatum());
							dialogFragment=new DatePickerDialogFragment();
							((DatePickerDialogFragment)dialogFragment).setArguments(datum,this._dateSetListener);
							break;									
					}			
				if(dialogFragment!=null)
					{
						dialogFragment.show(fragmentManager,"dialog");	
					}
				
			}

		@Override
		protected IDetailsController createController()
			{
				// Keeps the typed reference and returns the same object as the generic controller.
				this._specificController=new GebuehrenDetailsController(this);
				return this._specificController;
			}
		
	    @Override
		protected void initialize()
        	{
	    		// One listener serves all three spinners and branches on the spinner's view id.
	    		this._itemSelectedListener=new AdapterView.OnItemSelectedListener()
	            	{
			        	@Override
			            public void onItemSelected(AdapterView<?> adapterView,View view,int position,long id)
			            	{
			            		if(adapterView.getId()==R.id.spinnerDetailsGebuehrTyp)
				            		{
			            				// The position in the type spinner is passed as the fee
			            				// type. The price list is then rebuilt for the new type,
			            				// and the half-fee checkbox visibility is recomputed.
			            				GebuehrDetailsActivity.this._specificController.setGebuehrentyp(position);
			        					GebuehrDetailsActivity.this.initAutoCompleteTextView(R.id.autoCompleteTextViewDetailsGebuehrText, GebuehrDetailsActivity.this._specificController.getGebuehrenList(),"Bezeichnung",GebuehrDetailsActivity.this._textWatcherText,GebuehrDetailsActivity.this._onItemClickListener);
			            				GebuehrDetailsActivity.this.setVisibilities();
				            		}
			            		else if(adapterView.getId()==R.id.spinnerDetailsGebuehrKlasse)
				            		{
										@SuppressWarnings("unchecked") 
				    					DataObjectAdapter<Ausbildungsklasse> adapter=(DataObjectAdapter<Ausbildungsklasse>)adapterView.getAdapter();
				    					// The selected class object is taken from the adapter, and
				    					// the price list is rebuilt so its candidates match the
				    					// new class.
				    					GebuehrDetailsActivity.this._specificController.setKlasse(adapter.getItem(position));
				    					GebuehrDetailsActivity.this.initAutoCompleteTextView(R.id.autoCompleteTextViewDetailsGebuehrText, GebuehrDetailsActivity.this._specificController.getGebuehrenList(),"Bezeichnung",GebuehrDetailsActivity.this._textWatcherText,GebuehrDetailsActivity.this._onItemClickListener);
								}
			            		else if(adapterView.getId()==R.id.spinnerDetailsGebuehrSteuersatz)
				            		{
										@SuppressWarnings("unchecked") 
				    					DataObjectAdapter<Steuersatz> adapter=(DataObjectAdapter<Steuersatz>)adapterView.getAdapter();
				    					// For the tax rate, only the GUID of the selected entry is
				    					// passed to the controller.
				    					GebuehrDetailsActivity.this._specificController.setSteuersatz(adapter.getItemGuid(position));
								}
		                	}

		            	@Override
		            	public void onNothingSelected(AdapterView<?> adapterView)
		            		{
			            
		            		}
	            	};
	            
	            // The type spinner is filled here, before super.initialize. The class and tax
	            // spinners are filled later, in initViews.
	            this.initSpinner(R.id.spinnerDetailsGebuehrTyp,this._specificController.getGebuehrentypenList());
	            super.initialize();
        	}
	    
	    @Override
		protected void initViews()
			{
	    		// Any exception while wiring views is logged rather than rethrown, and the
	    		// remaining steps in the block are skipped.
	    		try
	    			{
	    				Button buttonDate=(Button)findViewById(R.id.buttonDetailsGebuehrDatum);
	    				buttonDate.setOnClickListener(new View.OnClickListener()
						    	{
		    						@Override
		    						public void onClick(View v)
		    							{
		    								GebuehrDetailsActivity.this.showDialogFragment(DATE_DIALOG_ID);
		    							}
		    					});
	    				Button buttonSchueler=(Button)findViewById(R.id.buttonDetailsGebuehrSchueler);
	    				buttonSchueler.setOnClickListener(new View.OnClickListener()
						    	{
		    						@Override
		    						public void onClick(View v)
		    							{
		    								// The student list is opened with a custom action
		    								// string. The chosen id comes back in onActivityResult
		    								// under REQUEST_CODE_SELECT_SCHUELER.
		    								Intent intent=new Intent("android.intent.action.fsmMobileOffice.ACTION_SELECT_ALL_SCHUELER");
		        							GebuehrDetailsActivity.this.startActivityForResult(intent,Global.REQUEST_CODE_SELECT_SCHUELER);
		    							}
		    					});
	                	TextWatcher textWatcherBetrag = new TextWatcher()
		                    {
		                        public void onTextChanged(CharSequence s,int start,int before,int count)
		                        	{

		                        	}
	
		                        public void beforeTextChanged(CharSequence s,int start,int count,int after)
		                        	{
	
		                        	}
	
		                        public void afterTextChanged(Editable s)
		                        	{
		                            	// Each amount edit reaches the controller as raw text, so
		                            	// parsing is left to setBetrag.
		                            	GebuehrDetailsActivity.this._specificController.beginUpdate();
		                            	GebuehrDetailsActivity.this._specificController.setBetrag(s.toString());
		                            	GebuehrDetailsActivity.this._specificController.endUpdate();
		                        	}
				        	};
					// The checkbox only forwards its flag. setVisibilities shows it solely for the
					// basic fee type.
					CheckBox checkBoxHalbeGrundgebuehr = (CheckBox) this.findViewById(R.id.checkBoxDetailsGebuehrHalbeGrundgebuehr);
		        	checkBoxHalbeGrundgebuehr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		            	{
		                	@Override
		                    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
		                    {
		                    	GebuehrDetailsActivity.this._specificController.setHalbeGrundgebuehr(isChecked);
		                    }
		                });	
	    				// The autocomplete is filled with prices for the current type and class,
	    				// labelled by their Bezeichnung property. The spinner listener rebuilds it
	    				// on later changes.
	    				this.initAutoCompleteTextView(R.id.autoCompleteTextViewDetailsGebuehrText, this._specificController.getGebuehrenList(),"Bezeichnung", this._textWatcherText,this._onItemClickListener);
	    				// Class entries are labelled by Kennung and tax rates by Bezeichnung.
	    				this.initSpinner(R.id.spinnerDetailsGebuehrKlasse,this._specificController.getAusbildungsklassenList(),"Kennung",false);
	    				this.initSpinner(R.id.spinnerDetailsGebuehrSteuersatz,this._specificController.getSteuersaetzeList(),"Bezeichnung",false);
	    				
	    				EditText editTextBetrag=(EditText)findViewById(R.id.editTextDetailsGebuehrBetrag);
	    				editTextBetrag.addTextChangedListener(textWatcherBetrag);
	    				AutoCompleteTextViewExtended textViewGebuehr=(AutoCompleteTextViewExtended)findViewById(R.id.autoCompleteTextViewDetailsGebuehrText);
	    				// A price picked from the suggestions reaches the controller through this
	    				// listener and also through _onItemClickListener, which was passed to
	    				// initAutoCompleteTextView.
	    				textViewGebuehr.setOnItemSelectedListener(new AutoCompleteTextViewExtended.OnItemSelectedListener()
	    					{			
								@Override
								public void onItemSelected(IDataObject dataObject)
									{
										IPreis preis=(IPreis)dataObject;
										GebuehrDetailsActivity.this._specificController.setPreis(preis);
									}
	    						
	    					});
	    			}
	    		catch(Exception ex)
	    			{
	    				Log.e(TAG,Global.getExceptionString(this,ex));	
	    			}
			}
	    
	    @Override
	    protected void bindViews()
			{
	    		// All widget writes happen inside one beginUpdate/endUpdate pair. Setting text
	    		// here fires the text watchers, which pass the same values back to setText and
	    		// setBetrag.
	    		this._specificController.beginUpdate();
				Button buttonDate=(Button)findViewById(R.id.buttonDetailsGebuehrDatum);
				buttonDate.setText(Global.StandardDateFormat.format(this._specificController.getDatum()));
				Button buttonSchueler=(Button)findViewById(R.id.buttonDetailsGebuehrSchueler);
				// Without a student, the button shows the select prompt while the name label gets
				// null, which a TextView displays as empty.
				buttonSchueler.setText(this._specificController.getSchuelerName()!=null? this._specificController.getSchuelerName():this.getString(R.string.select_schueler));
				TextView textViewSchuelerName=(TextView)findViewById(R.id.textViewDetailsGebuehrName);
				textViewSchuelerName.setText(this._specificController.getSchuelerName());
				AutoCompleteTextViewExtended autoCompleteTextView=(AutoCompleteTextViewExtended)findViewById(R.id.autoCompleteTextViewDetailsGebuehrText);
				autoCompleteTextView.setText(this._specificController.getText());
				
				// The class and tax spinners are matched by their Guid property; the type spinner
				// is matched by the type value itself.
				this.bindSpinner(R.id.spinnerDetailsGebuehrKlasse, this._specificController.getKlasse(),"Guid");
				this.bindSpinner(R.id.spinnerDetailsGebuehrTyp, this._specificController.getGebuehrentyp());
				this.bindSpinner(R.id.spinnerDetailsGebuehrSteuersatz, this._specificController.getSteuersatz(),"Guid");
				EditText editTextBetrag=(EditText)findViewById(R.id.editTextDetailsGebuehrBetrag);
				editTextBetrag.setText(Global.getDoubleString(this._specificController.getBetrag()));
				CheckBox checkBoxHalbeGrundgebuehr = (CheckBox) findViewById(R.id.checkBoxDetailsGebuehrHalbeGrundgebuehr);
				checkBoxHalbeGrundgebuehr.setChecked(this._specificController.getHalbeGrundgebuehr());					
				this._specificController.endUpdate();
			}
	    	    
	    @Override
	    protected void setVisibilities()
	    	{
	    		int visibility;
	    		// The half-fee checkbox is shown only for the basic fee type.
	    		if("Grundgebühr".equals(this._specificController.getGebuehrentyp()))
	    			{
	    				visibility=View.VISIBLE;
		    		}
	    		else
	    			{
				    	visibility=View.GONE;    			
	    			}
				// Label and checkbox are hidden together with GONE, so they take no layout space.
				// super.setVisibilities then applies the base class's own rules.
				TextView textViewHalbeGrundgebuehr = (TextView)findViewById(R.id.textViewDetailsGebuehrHalbeGrundgebuehrLabel);
				CheckBox checkBoxHalbeGrundgebuehr = (CheckBox) findViewById(R.id.checkBoxDetailsGebuehrHalbeGrundgebuehr);
	    		textViewHalbeGrundgebuehr.setVisibility(visibility);
	            checkBoxHalbeGrundgebuehr.setVisibility(visibility);
				super.setVisibilities();
	    	}
	    	    
	    /**
	     * Attached to the autocomplete field by initAutoCompleteTextView. Every edit, whether
	     * typed or chosen from the list, is stored as the fee text.
	     */
	    private final TextWatcher _textWatcherText = new TextWatcher()
            {
                public void afterTextChanged(Editable e)
                	{
                		GebuehrDetailsActivity.this._specificController.beginUpdate();
                		GebuehrDetailsActivity.this._specificController.setText(e.toString());
                		GebuehrDetailsActivity.this._specificController.endUpdate();
                	}
                
                public void onTextChanged(CharSequence s,int start,int before,int count)
                	{
                		
                	}

				@Override
				public void beforeTextChanged(CharSequence s,int start,int count,int after)
					{

					}
            };
	    
        /**
         * Receives the date from the picker dialog that showDialogFragment opens.
         */
        protected DatePickerDialog.OnDateSetListener _dateSetListener = new DatePickerDialog.OnDateSetListener()
			{
		    	public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth)
		        	{
		    			GebuehrDetailsActivity.this._year=year;
		    			GebuehrDetailsActivity.this._month=monthOfYear;
		    			GebuehrDetailsActivity.this._day=dayOfMonth;
		    			GebuehrDetailsActivity.this._specificController.setDatum(new Date(GebuehrDetailsActivity.this._year-1900,GebuehrDetailsActivity.this._month,GebuehrDetailsActivity.this._day));//Achtung Java/Date: Jahr minus 1900! Monat von 0 bis 11
		    			// The views are rebound immediately only when the inherited
		    			// _restoredFromStateSaverModus flag is set.
		    			if(GebuehrDetailsActivity.this._restoredFromStateSaverModus)
							{
			    				GebuehrDetailsActivity.this.bindViews();
							}
		        	}
				};
		
		/**
		 * A click in the suggestion list passes the clicked IPreis to the controller, the same
		 * call the extended item-selected listener makes.
		 */
		private final AdapterView.OnItemClickListener _onItemClickListener=new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView,View view,int position,long id)
				{
					@SuppressWarnings("unchecked")
					DataObjectAdapter<IPreis> adapter=(DataObjectAdapter<IPreis>)adapterView.getAdapter();
					GebuehrDetailsActivity.this._specificController.setPreis(adapter.getItem(position));
				}
		};
		
		@Override
		protected void onActivityResult(int requestCode,int resultCode,Intent data)
			{
				// A null data intent leaves the student unchanged. If the ItemId extra is missing,
				// -1 is passed on.
				if(requestCode==Global.REQUEST_CODE_SELECT_SCHUELER)
					{
						if(data!=null)
							{
								long itemId=data.getLongExtra("ItemId",-1);
								this._specificController.setSchueler(itemId);
								// initViews runs again after the student is set, reloading the
								// autocomplete and spinner lists.
								this.initViews();
							}
					}
				// The base class receives every result, whatever the request code.
				super.onActivityResult(requestCode,resultCode,data);	
			}

	}
