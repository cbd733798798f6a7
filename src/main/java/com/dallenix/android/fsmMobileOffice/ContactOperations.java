package com.dallenix.android.fsmMobileOffice;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

/**
 * Queues the inserts of one raw contact of the sync account and its data rows on a BatchOperation.
 * The data rows refer back to the raw contact's insert; empty values add no row.
 */
public class ContactOperations {

	private final BatchOperation _batchOperation;
	private final boolean _isSyncOperation;
	private final int _rawContactIndex;

	private ContactOperations(BatchOperation batchOperation, boolean isSyncOperation) {
		_batchOperation = batchOperation;
		_isSyncOperation = isSyncOperation;
		_rawContactIndex = batchOperation.size();
	}

	public static ContactOperations createNewContact(Context context, int userId, String accountName,
			boolean isSyncOperation, BatchOperation batchOperation) {
		ContactOperations contactOp = new ContactOperations(batchOperation, isSyncOperation);
		batchOperation.add(ContentProviderOperation.newInsert(contactOp.uri(RawContacts.CONTENT_URI))
				.withValue(RawContacts.ACCOUNT_NAME, accountName)
				.withValue(RawContacts.ACCOUNT_TYPE, Global.ACCOUNT_TYPE)
				.withValue(RawContacts.SOURCE_ID, String.valueOf(userId))
				.build());
		return contactOp;
	}

	public ContactOperations addName(String fullName, String firstName, String lastName) {
		if (!TextUtils.isEmpty(fullName) || !TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName))
			_batchOperation.add(newData(StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, fullName)
					.withValue(StructuredName.GIVEN_NAME, firstName)
					.withValue(StructuredName.FAMILY_NAME, lastName)
					.build());
		return this;
	}

	public ContactOperations addEmail(String email) {
		if (!TextUtils.isEmpty(email))
			_batchOperation.add(newData(Email.CONTENT_ITEM_TYPE)
					.withValue(Email.DATA, email)
					.withValue(Email.TYPE, Email.TYPE_OTHER)
					.build());
		return this;
	}

	public ContactOperations addPhone(String phone, int phoneType) {
		if (!TextUtils.isEmpty(phone))
			_batchOperation.add(newData(Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, phone)
					.withValue(Phone.TYPE, phoneType)
					.build());
		return this;
	}

	private ContentProviderOperation.Builder newData(String mimeType) {
		return ContentProviderOperation.newInsert(uri(Data.CONTENT_URI))
				.withValueBackReference(Data.RAW_CONTACT_ID, _rawContactIndex)
				.withValue(Data.MIMETYPE, mimeType);
	}

	private Uri uri(Uri uri) {
		return _isSyncOperation ? uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build() : uri;
	}
}
