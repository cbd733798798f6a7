/*
 * Edits a private, non-lesson calendar entry. initData loads the entry by id or creates one with
 * default values, and the text is set directly or from a chosen activity. store saves the entry, a
 * MobiData entry and a sync-log entry in one transaction.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Taetigkeit;
import com.dallenix.android.fsmMobileOffice.DataModels.Termin;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.List;

public class TerminPrivatActivityController extends TerminActivityController
{
	/**
	 * Static, so the activity list is shared by every instance of this controller.
	 */
	private static List<Taetigkeit> _taetigkeiten = null;
	
	/**
	 * Deep copy of the loaded entry, used as the sync log's old state; it stays null for new
	 * entries.
	 */
	private Termin _oldTermin;
	
	public TerminPrivatActivityController(Context context)
	{
		super(context);
	}

	@Override
	protected void setText()
	{
	}

	@Override
	public void initData(int id)
	{
		super.initData(id);
		_taetigkeiten = loadObjectList(_taetigkeiten, Taetigkeit.class);
		if(id != -1)
		{
			try
			{
				IRepository<Termin> repositoryTermin = RepositoryFactory.createRepository(_context, Termin.class);
				_termin = repositoryTermin.getItem(id);
                // Cloned before editing so the sync log can compare the old and new states.
                _oldTermin = (Termin)_termin.clone(true);
				_editMode = EditMode.Edit;
			}
			catch(Exception ex)
			{
				Log.e(TAG, Global.getExceptionString(_context, ex));
			}
		}
		else
		{
			try
			{
				_termin = new Termin();
				setDefaultValues();
				_editMode = EditMode.Create;
			}
			catch(Exception ex)
			{
				Log.e(TAG, Global.getExceptionString(_context, ex));
				// When creation fails, init is skipped and _termin may stay null.
				return;
			}
		}
		try
		{
			_termin.init(_context);
		}
		catch(Exception ex)
		{
			Log.e(TAG, Global.getExceptionString(_context, ex));
		}
	}

	@Override
	public boolean isDirty()
	{
		// With no entry loaded, this reports clean, so store writes nothing.
		return _termin != null ? _termin.isDirty() : false;
	}
	
	@Override
	public void store() throws Exception
	{
		if(!isDirty())
		{
			return;
		}
		IRepository<Termin> repositoryTermin = RepositoryFactory.createRepository(_context, Termin.class);
		TransactionSet transactionSet = new TransactionSet();
		try 
		{
			setText();
			setTerminart();
			transactionSet.addAndStartTransaction(repositoryTermin);
			repositoryTermin.store(_termin);
			
			MobiData.addEntry(_context, transactionSet,"NT", _termin.toMobiDataString(_context, _termin), _termin.getFsmid());
			// Record, MobiData entry and sync-log entry commit or roll back as one; errors are
			// logged and passed on to the caller.
			SyncObject.addSyncLogEntry(_context, transactionSet, _termin, _oldTermin, _editMode == EditMode.Create ? "add" : "upd");
			
			transactionSet.commit();
		}
		catch (Exception ex) 
		{
			Log.e(TAG, Global.getExceptionString(ex));
			transactionSet.rollback();
			throw ex;
		}
	}
	
	public String getText()
	{
		return _termin.getTexte();
	}
	
	public void setText(Taetigkeit taetigkeit)
	{
		// No activity chosen gives the generic "other activity" text from the resources.
		_termin.setTexte(taetigkeit != null ? taetigkeit.getName() : _context.getString(R.string.sonstige_taetigkeit));
	}
	
	public void setText(String text)
	{
		_termin.setTexte(text);
	}
	
	public List<Taetigkeit> getTaetigkeitenList()
	{
		return TerminPrivatActivityController._taetigkeiten;
	}
	
	private void setTerminart()
	{
		// The type flag is derived from the Privat type and the booked state.
		_termin.setKennzeichen(Termin.getTerminartKennzeichen(Termin.Terminart.Privat, _termin.getGebucht()));
	}
}
