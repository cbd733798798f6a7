/*
 * Writes stored pupil records into the Android contacts provider and controls whether the sync
 * account's contacts are visible. addContact turns one pupil into a contact, with name, email and
 * three phone numbers, through ContactOperations queued on a caller-supplied BatchOperation.
 * updateContacts loads the pupils, queues one, runs the batch, then reads back and logs the source
 * ids of the Data rows for a fixed account name. setAccountContactsVisibility stands apart and
 * writes a single Settings row for the given account.
 */
package com.dallenix.android.fsmMobileOffice;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Settings;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactManager {
	
	/**
	 * The pupil's Karteinr is passed as the contact key, and each chained call adds rows to the
	 * same ContactOperations. The rows go into the caller's batch; updateContacts executes that
	 * batch only after this returns.
	 */
	public static void addContact(Context context, String accountName, Schueler schueler, boolean sync, 
			BatchOperation batch) { 
					
        ContactOperations contactOp = ContactOperations.createNewContact(context,
                 schueler.getKarteinr(), accountName, sync, batch);
 
        contactOp.addName(schueler.getListItemName(), schueler.getVornamen(), schueler.getName())
                 .addEmail(schueler.getSchuelerStammdaten().getEmail())
                 .addPhone(schueler.getTelefonmobil(), Phone.TYPE_MOBILE)
                 .addPhone(schueler.getTelefonprivat(), Phone.TYPE_HOME)
                 .addPhone(schueler.getTelefonfirma(), Phone.TYPE_WORK);
                                                      
    }	
	
	/**
	 * Pushes only the first pupil into the contact store and returns the marker it was given
	 * unchanged. With no pupils stored there is nothing to push.
	 */
	public static long updateContacts(Context context, String account, long lastSyncMarker) throws Exception {
		long currentSyncMarker = lastSyncMarker;
		
		ContentResolver resolver = context.getContentResolver();
		List<Schueler> contacts = Schueler.getList(context, Schueler.class);    
		// With no pupils, no batch is created and the provider is not touched.
		if (contacts.isEmpty())
			return currentSyncMarker;
		            
		BatchOperation batchOperation = new BatchOperation(context, resolver);
	
		//---add only the first pupil---
		Schueler first = contacts.get(0);
		addContact(context, account, first, true, batchOperation);
		
		// The batch runs before getContacts so that the read-back can include the rows just
		// queued.
		batchOperation.execute();
		
		List<Long> list = getContacts(context);
		for (Long c : list) {
			Log.d("ContactManager", String.valueOf(c));
		}
		
		return currentSyncMarker;		
	}
	
	/**
	 * Queries Data rows whose raw contact belongs to the literal account name "fsmAndroid", not
	 * the name passed to updateContacts. Each data row adds one entry, so one contact with name,
	 * email and three phones yields five copies of its source id.
	 */
	private static List<Long> getContacts(Context ctx) {
		List<Long> result = new ArrayList<Long>();
		
		//---get all data rows of the sync account---
		String CONTACTS_SELECTION = 
			String.format(Locale.GERMAN, "%s = ?", ContactsContract.RawContacts.ACCOUNT_NAME);
		String CONTACTS_SELECTION_ARGS[] =
			new String[] {"fsmAndroid"};
		String CONTACTS_SORT_DEFAULT = "";
		String CONTACTS_COLUMNS[] = new String[] { ContactsContract.Data._ID, ContactsContract.RawContacts.SOURCE_ID, ContactsContract.Data.MIMETYPE};
				
		ContentResolver cr = ctx.getContentResolver();
		Cursor people = cr.query(ContactsContract.Data.CONTENT_URI,
					CONTACTS_COLUMNS,
					CONTACTS_SELECTION,
					CONTACTS_SELECTION_ARGS,
					CONTACTS_SORT_DEFAULT);
		try
		{
			while (people.moveToNext()) {
				// Column 1 is SOURCE_ID, the value given at creation, read here as a long.
				long id = people.getLong(1);
				result.add(id);		//add source id to result list
				String mimetype = people.getString(2);
				
				Log.d("ContactManager", mimetype);	
			}
		}
		finally
		{
			// Closing in finally releases the cursor even when reading a row throws.
			people.close();
		}
		return result;
	}

	
	/**
	 * The account type is fixed and only the name comes from the Account. UNGROUPED_VISIBLE is set
	 * to 1 or 0, so contacts of this account outside any group are shown or hidden.
	 */
	public static void setAccountContactsVisibility(Context c, Account a, boolean visible) {

		ContentValues values = new ContentValues();
		values.put(Settings.ACCOUNT_NAME, a.name);
		values.put(Settings.ACCOUNT_TYPE, "com.dallenix.android.fsmMobileOffice.account");
		values.put(Settings.UNGROUPED_VISIBLE, visible ? 1 : 0);

		ContentResolver resolver = c.getContentResolver();
		resolver.insert(Settings.CONTENT_URI, values);
		}
	
}
