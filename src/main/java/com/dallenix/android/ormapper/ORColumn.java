/*
 * Runtime annotation that maps a field to a named column and its DatabaseType.
 */
package com.dallenix.android.ormapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ORColumn {
	String columnName();

	DatabaseType dataBaseType();
}
