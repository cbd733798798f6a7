/*
 * Names the visitor role for sync batch writers, adding nothing to IVisitor.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import com.dallenix.android.ormapper.IVisitor;

public interface ISyncBatchFileCreator extends IVisitor{
	
}
