package com.dallenix.android.fsmMobileOffice;

import com.dallenix.android.ormapper.ISupportsTransactions;

import java.io.File;

/**
 * A file written inside a transaction: an existing file is kept aside as a backup until commit;
 * rollback deletes what was written and puts the backup back.
 */
public class TransactionFile extends File implements ISupportsTransactions {

	private static final long serialVersionUID = 1L;
	private final File _backup;
	private boolean _inTransaction;

	public TransactionFile(String path) {
		super(path);
		_backup = new File(path + ".bak");
	}

	@Override
	public void beginTransaction() {
		// An older backup is removed first, so the rename has a free target.
		_backup.delete();
		if (exists())
			renameTo(_backup);
		_inTransaction = true;
	}

	@Override
	public boolean inTransaction() {
		return _inTransaction;
	}

	@Override
	public void commit() {
		// Commit keeps the new file and only drops the backup.
		_backup.delete();
		_inTransaction = false;
	}

	@Override
	public void rollback() {
		// The written file goes first; without a backup the file is simply gone afterwards.
		delete();
		if (_backup.exists())
			_backup.renameTo(this);
		_inTransaction = false;
	}
}
