/*
 * Transaction control a repository exposes: begin, check whether one is open, commit, or roll
 * back.
 */
package com.dallenix.android.ormapper;

public interface ISupportsTransactions
{
	void beginTransaction();
	
	boolean inTransaction();
	
	void commit();
	
	void rollback();
}
