/*
 * Marks the lehrertheorie table for the ORM; the class maps no columns.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.ORObject;

@ORObject(primaryKeyColumn = "_id", tableName = "lehrertheorie")
public class Lehrertheorie
{
}
