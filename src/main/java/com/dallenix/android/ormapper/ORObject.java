/*
 * Runtime annotation that marks a class as mapped, naming its table and primary key column.
 */
package com.dallenix.android.ormapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ORObject {
	String tableName();

	String primaryKeyColumn();
}
