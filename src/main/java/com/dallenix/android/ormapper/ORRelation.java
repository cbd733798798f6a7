/*
 * Marks a field to be loaded from another table, where that table's key column equals a foreign
 * key field's value.
 */
package com.dallenix.android.ormapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ORRelation {
	Class<?> dataObjectClass();
	String primaryKeyTableName();
	String primaryKeyColumnName();
	String foreignKeyFieldName();
}
