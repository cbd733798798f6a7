/*
 * Marker combining the ORM data-object contract with visitor acceptance; declares no members.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.IVisitorAcceptor;

@SuppressWarnings({"NullableProblems"})
public interface ISyncableObject extends IDataObject, IVisitorAcceptor  {
}
