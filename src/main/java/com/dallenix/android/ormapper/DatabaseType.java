/*
 * Column types that ORColumn uses to say how a field is stored.
 */
package com.dallenix.android.ormapper;

public enum DatabaseType {
	DB_Integer, DB_Float, DB_Text, DB_Binary, DB_DateTime, DB_Bool
}
