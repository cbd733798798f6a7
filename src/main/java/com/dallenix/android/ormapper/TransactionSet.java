/*
 * Groups transaction participants so that one call commits or rolls back all of them, in the order
 * they were added. Members can be added after being started elsewhere, or added and started here.
 */
package com.dallenix.android.ormapper;

import java.util.ArrayList;
import java.util.List;

public class TransactionSet {
	private List<ISupportsTransactions> _transactionSet;
	
	public TransactionSet() {
		_transactionSet = new ArrayList<ISupportsTransactions>();
	}
	
	public void add(ISupportsTransactions transactionSupporter) {
		_transactionSet.add(transactionSupporter);
	}

	public void addAndStartTransaction(ISupportsTransactions transactionSupporter) {
		transactionSupporter.beginTransaction();
		_transactionSet.add(transactionSupporter);
	}

	/**
	 * Skips members whose inTransaction reports false. For RepositoryStandard members, the first
	 * commit ends the shared database transaction.
	 */
	public void commit() {
		for (ISupportsTransactions transactionSupporter : _transactionSet) {
			if (transactionSupporter.inTransaction()) {
				transactionSupporter.commit();
			}
		}
	}
	
	public void rollback() {
		for (ISupportsTransactions transactionSupporter : _transactionSet) {
			if (transactionSupporter.inTransaction()) {
				transactionSupporter.rollback();
			}
		}
	}
	
}
