package com.dallenix.android.fsmMobileOffice;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Collects contact provider operations and applies them as one batch.
 */
public class BatchOperation {

	private final ContentResolver _resolver;
	private final ArrayList<ContentProviderOperation> _operations = new ArrayList<ContentProviderOperation>();

	public BatchOperation(Context context, ContentResolver resolver) {
		_resolver = resolver;
	}

	public int size() {
		return _operations.size();
	}

	public void add(ContentProviderOperation operation) {
		_operations.add(operation);
	}

	public void execute() throws RemoteException, OperationApplicationException {
		_resolver.applyBatch(ContactsContract.AUTHORITY, _operations);
	}
}
