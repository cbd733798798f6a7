/*
 * Maps annotated data object classes onto SQLite tables, reading rows into new instances by
 * reflection and writing them back through ContentValues. A loaded object first gets each ORColumn
 * field set through its setter from the cursor. Then each ORRelation field is set to the row of
 * another table whose key matches the object's foreign key field, recursively, and the object is
 * marked clean. store chooses between insert and update by looking up the guid, and stores the
 * object's child through a repository from RepositoryFactory. All instances share one static
 * DBHelper, so a transaction opened by one repository also covers writes from the others.
 */
package com.dallenix.android.ormapper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also implements ISupportsTransactions, so instances can be collected in a TransactionSet.
 */
public class RepositoryStandard<T extends IDataObject> implements IRepository<T>, 
																ISupportsTransactions {

	protected Context _context;
	
	/**
	 * Each loaded row becomes a new instance built with this class's no-argument constructor, and
	 * the class's annotations give the table and column mapping.
	 */
	protected Class<T> _dataObjectClass;
	
	/**
	 * Static, so the first constructor sets it and all instances then share it; contexts passed
	 * later are not used to obtain another helper.
	 */
	private static DBHelper _dbHelper;
	/**
	 * Repository that last stored a child in store; commit and rollback pass the call on to it and
	 * then clear it.
	 */
	private IRepository _repositoryChild;
	
	@SuppressWarnings({ "unchecked" })
	public RepositoryStandard(Context context, Class<T> dataObjectClass) {
		_inTransaction = false;
		
		_context = context;
		_dataObjectClass = dataObjectClass;
		
		if (_dbHelper == null) {
			_dbHelper = DBHelper.getInstance(_context);
		}
	}
	
	/**
	 * Null when the data object class has no ORObject annotation.
	 */
	public String getTableName() {
		return getORObject()!= null ? getORObject().tableName() : null;
	}
	
	public String getPrimaryKeyColumn() {
		return getORObject()!= null ? getORObject().primaryKeyColumn() : null;
	}

	/**
	 * Returns 0 without deleting when getItem finds no row with that _id, and otherwise returns
	 * the count of deleted rows; the check loads the whole object, relations included.
	 */
	@Override
	public int delete(int id) throws Exception {
		return getItem(id) != null ? _dbHelper.getWritableDatabase().delete(getTableName(), "_id = ?",
				new String[] { Integer.valueOf(id).toString() }) :
				0;
	}
	
	/**
	 * Copies the arguments with each null replaced by the text NULL, because Android's string
	 * binding rejects null; a null array stays null. For {"a", null} the result is {"a", "NULL"},
	 * so the second placeholder matches the four-letter text, not a SQL NULL.
	 */
	private static String[] substituteNullValues(String[] whereArguments) {
		String[] whereArgumentsWithoutNull = null;
		if (whereArguments == null) {
			whereArgumentsWithoutNull =  null;
		} else {
			whereArgumentsWithoutNull = new String[whereArguments.length];
			int i = 0;
			for (String string : whereArguments) {
				if (string == null) {
					whereArgumentsWithoutNull[i] = "NULL";
				} else {
					whereArgumentsWithoutNull[i] = string;
				}
				i++;
			}
		}
		return whereArgumentsWithoutNull;
	}
 	
	/**
	 * A null where removes every row of the table, as SQLiteDatabase.delete does; returns the
	 * number of rows deleted.
	 */
	@Override
	public int delete(String where, String[] whereArguments) throws Exception {
		return _dbHelper.getWritableDatabase().delete(getTableName(), where, substituteNullValues(whereArguments));
	}
	
	/**
	 * Looks up by _id and fetches only that column; returns true when at least one row comes back.
	 */
	@Override
	public boolean itemExists(int id) throws Exception {
		Cursor cursor = null;

		try {
			cursor = _dbHelper.getReadableDatabase().query(
					// Table to execute the query on
					getTableName(), 				
					// Columns to return with the query (all = null)
					new String[] {"_id"},
					// The columns for the where clause
					"_id = ?",
					// Values for the where clause
					new String[] { Integer.valueOf(id).toString() },
					// don't group the rows
					null,
					// don't filter by row groups
					null,
					// The sort order						
					// Column to sort by		   
					// Sort direction			   
					null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} finally {
			// Runs on every path, including the early returns, so the cursor is never left open.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Decides by the guid column, not the id, so store inserts any object whose guid is not yet in
	 * the table even when its id is set; a null guid is searched as the text NULL.
	 */
	@Override
	public boolean itemExists(IDataObject dataObject) throws Exception {
		Cursor cursor = null;
		try {
			String[] whereValues = new String[] { dataObject.getGuid() };
			cursor = _dbHelper.getReadableDatabase().query(
					// Table to execute the query on
					getTableName(), 				
					// Columns to return with the query (all = null)
					new String[] {"guid"},
					// The columns for the where clause
					"guid = ?",
					// Values for the where clause
					substituteNullValues(whereValues),
					// don't group the rows
					null,
					// don't filter by row groups
					null,
					// The sort order						
					// Column to sort by		   
					// Sort direction			   
					null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
	}

	/**
	 * Returns an open cursor over all columns; the caller must close it.
	 */
	@Override
	public Cursor getCursor(String where, String[] whereArguments, String orderBy) throws Exception {
		return getCursor(_context, getTableName(), where, substituteNullValues(whereArguments), orderBy);
	}

	/**
	 * Gets the helper from the given context instead of the shared field, so callers need no
	 * repository instance. A non-empty orderBy goes through getSortString with UNICODE collation,
	 * while null or empty gives no ordering.
	 */
	public static Cursor getCursor(Context context, String tablename, String where, String[] whereArguments, String orderBy) throws Exception {
		DBHelper dbHelper = DBHelper.getInstance(context);
		
		Cursor cursor = dbHelper.getReadableDatabase().query(
				// Table to execute the query on
				tablename, 						
				// Columns to return with the query (all = null)
				null,
				// The columns for the where clause
				where,
				// Values for the where clause
				substituteNullValues(whereArguments),
				// don't group the rows
				null,
				// don't filter by row groups
				null,
				// The sort order
				// Column to sort by
				// Sort direction
				orderBy != null && !orderBy.isEmpty() ? String.format(Locale.GERMAN, "%s", getSortString(orderBy, "UNICODE")) : ""
				);
				
		return cursor;
	}
	
	/**
	 * Runs the SQL text as it stands with no bound arguments, so any values must already be
	 * written into it; the caller closes the cursor.
	 */
	public static Cursor getCursor(Context context, String sql) throws Exception {
		DBHelper dbHelper = DBHelper.getInstance(context);
		
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				// SQL statement for fetching a cursor
				sql,
				// Null for the where args, because we have inserted these in the
				// statement already
				null
				);
		
		return cursor;
	}
	
	/**
	 * Passes no where arguments, so the where text must not use ? placeholders.
	 */
	@Override
	public Cursor getCursor(String where, String orderBy) throws Exception {
		return getCursor(where, null, orderBy);
	}

	/**
	 * Returns every row of the table, with no ordering requested.
	 */
	@Override
	public List<T> getItems() throws Exception {
		return getItems(null, null, null);
	}
	
	/**
	 * Builds one new object per row using the same steps as getItem(int); an empty result gives an
	 * empty list, never null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<T> getItems(String where, String[] whereArguments, String orderBy) throws Exception {
		Cursor cursor = null;
		List<T> items = new ArrayList<T>();
		try {
			whereArguments = substituteNullValues(whereArguments);
			cursor = _dbHelper.getReadableDatabase().query(
					// Table to execute the query on
					getTableName(), 					
					// Columns to return with the query (all = null)
					null,
					// The columns for the where clause
					where,
					// Values for the where clause
					whereArguments,
					// don't group the rows
					null,
					// don't filter by row groups
					null,
					// The sort order
					// Column to sort by
					// Sort direction
					orderBy != null && !orderBy.isEmpty() ? String.format(Locale.GERMAN, "%s", getSortString(orderBy, "UNICODE")) : ""
					);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						T dataObjectItem = _dataObjectClass.newInstance();
						Field[] fields = DataObject.getDeclaredFields(dataObjectItem.getClass()).toArray(new Field[] {});
						for (Field field : fields) {
							ORColumn orColumn = field.getAnnotation(ORColumn.class);
							if (orColumn != null) {
								Method setMethod = dataObjectItem.getSetMethod(field.getName());
								// Every ORColumn field needs a setter, or loading stops with an
								// exception.
								if (setMethod == null) {
									throw new Exception("No set method found for " + field.getName());
								}

								// getValue gives null when the column is missing from the cursor,
								// and that null is passed to the setter.
								setMethod.invoke(dataObjectItem,
										getValue(cursor, orColumn));
							}
						}

						// Relations come from getDeclaredFields of the concrete class, so
						// ORRelation fields declared on a superclass are not loaded here.
						for (Field field : dataObjectItem.getClass().getDeclaredFields()) {
							ORRelation orRelation = field.getAnnotation(ORRelation.class);
							if (orRelation != null) {
								Method setMethod = dataObjectItem.getSetMethod(field.getName());
								if (setMethod == null) {
									throw new Exception("No set method found for " + field.getName());
								}

								// Runs after all columns are set, so the foreign key getter
								// returns this row's value; getField also searches superclasses
								// for the named field.
								Field foreignKeyField = getField(dataObjectItem, orRelation.foreignKeyFieldName());
								Method getMethod = dataObjectItem.getGetMethod(foreignKeyField.getName());
								Object foreignKeyValue = getMethod.invoke(dataObjectItem);

								// Null when no row in the related table matches, in which case the
								// relation field is set to null.
								IDataObject relatedObject = getRelatedItem(orRelation.primaryKeyTableName(),
										orRelation.primaryKeyColumnName(),
										foreignKeyValue,
										orRelation.dataObjectClass()
										);
								setMethod.invoke(dataObjectItem, relatedObject);
							}
						}

						// Cleared after every setter has run, so the freshly loaded object counts
						// as unchanged.
						dataObjectItem.setDirty(false);
						items.add(dataObjectItem);
					} while (cursor.moveToNext());

					return items;
				}
			}

			return new ArrayList<T>();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Same steps as one iteration of getItems, for the row whose _id matches; returns null when
	 * none does.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int id) throws Exception {
		Cursor cursor = null;
		try {
			cursor = _dbHelper.getReadableDatabase().query(
					// Table to execute the query on
					getTableName(), 				
					// Columns to return with the query (all = null)
					null,
					// The columns for the where clause
					"_id = ?",
					// Values for the where clause
					new String[] { Integer.valueOf(id).toString() },
					// don't group the rows
					null,
					// don't filter by row groups
					null,
					// The sort order						 
					// Column to sort by		   
					// Sort direction			   
					null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					T dataObjectItem = _dataObjectClass.newInstance();
					Field[] fields = DataObject.getDeclaredFields(dataObjectItem.getClass()).toArray(new Field[] {});
					for (Field field : fields) {
						ORColumn orColumn = field.getAnnotation(ORColumn.class);
						if (orColumn != null) {
							Method setMethod = dataObjectItem.getSetMethod(field.getName());
							if (setMethod == null) {
								throw new Exception("No set method found for " + field.getName());
							}

							setMethod.invoke(dataObjectItem,
									getValue(cursor, orColumn));
						}
					}

					for (Field field : dataObjectItem.getClass().getDeclaredFields()) {
						ORRelation orRelation = field.getAnnotation(ORRelation.class);
						if (orRelation != null) {
							Method setMethod = dataObjectItem.getSetMethod(field.getName());
							if (setMethod == null) {
								throw new Exception("No set method found for " + field.getName());
							}

							Field foreignKeyField = getField(dataObjectItem, orRelation.foreignKeyFieldName());
							Method getMethod = dataObjectItem.getGetMethod(foreignKeyField.getName());
							Object foreignKeyValue = getMethod.invoke(dataObjectItem);

							IDataObject relatedObject = getRelatedItem(orRelation.primaryKeyTableName(),
									orRelation.primaryKeyColumnName(),
									foreignKeyValue,
									orRelation.dataObjectClass()
									);
							setMethod.invoke(dataObjectItem, relatedObject);
						}
					}

					dataObjectItem.setDirty(false);
					return dataObjectItem;
				}
			}

			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Looks up by guid using the same mapping, and a null guid is searched as the text NULL.
	 * Failures while mapping are logged under the tag RepositoryStandard and rethrown.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T getItem(String guid) throws Exception {
		Cursor cursor = null;
		cursor = _dbHelper.getReadableDatabase().query(
				// Table to execute the query on
				getTableName(), 				
				// Columns to return with the query (all = null)
				null,
				// The columns for the where clause
				"guid = ?",
				// Values for the where clause
				substituteNullValues(new String[] { guid }),
				// don't group the rows
				null,
				// don't filter by row groups
				null,
				// The sort order						 
				// Column to sort by		   
				// Sort direction			   
				null);

		T dataObjectItem = _dataObjectClass.newInstance();
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Field[] fields = DataObject.getDeclaredFields(dataObjectItem.getClass()).toArray(new Field[] {});
					for (Field field : fields) {
						ORColumn orColumn = field.getAnnotation(ORColumn.class);
						if (orColumn != null) {
							Method setMethod = dataObjectItem.getSetMethod(field.getName());
							if (setMethod == null) {
								throw new Exception("No set method found for " + field.getName());
							}

							setMethod.invoke(dataObjectItem,
									getValue(cursor, orColumn));
						}
					}

					for (Field field : dataObjectItem.getClass().getDeclaredFields()) {
						ORRelation orRelation = field.getAnnotation(ORRelation.class);
						if (orRelation != null) {
							Method setMethod = dataObjectItem.getSetMethod(field.getName());
							if (setMethod == null) {
								throw new Exception("No set method found for " + field.getName());
							}

							Field foreignKeyField = getField(dataObjectItem, orRelation.foreignKeyFieldName());
							Method getMethod = dataObjectItem.getGetMethod(foreignKeyField.getName());
							Object foreignKeyValue = getMethod.invoke(dataObjectItem);

							IDataObject relatedObject = getRelatedItem(orRelation.primaryKeyTableName(),
									orRelation.primaryKeyColumnName(),
									foreignKeyValue,
									orRelation.dataObjectClass()
									);
							setMethod.invoke(dataObjectItem, relatedObject);
						}
					}

					dataObjectItem.setDirty(false);
					return dataObjectItem;
				}
			}

			return null;
		} catch (Exception ex) {
			Log.e("RepositoryStandard", ex.toString());
			throw ex;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Loads every match and returns the first in sortBy order, or null when nothing matches.
	 */
	@Override
	public T getItem(String where, String[] whereArguments, String sortBy) throws Exception {
		List<T> dataObjectItems = getItems(where, this.substituteNullValues(whereArguments), sortBy);
		return dataObjectItems != null && dataObjectItems.size() > 0 ? dataObjectItems.get(0) : null;
	}

	/**
	 * Loads one object of dataObjectClass from primaryTableName where primaryKeyColumn equals the
	 * foreign key's toString text, and fills that object's own relations by calling itself for
	 * each. For a foreign key of 42, the query is the column = ? with the value bound to "42"; a
	 * null key binds the text NULL. Returns null when no row matches.
	 */
	@SuppressWarnings("unchecked")
	private IDataObject getRelatedItem(String primaryTableName,
								String primaryKeyColumn,
								Object foreignKeyValue,
								Class<?> dataObjectClass) throws Exception {

		Cursor cursor = null;
		cursor = _dbHelper.getReadableDatabase().query(
				// Table to execute the query on
				primaryTableName,			 
				// Columns to return with the query (all = null)
				null,
				// The columns for the where clause
				String.format(Locale.GERMAN, "%s = ?", primaryKeyColumn),
				// Values for the where clause
				substituteNullValues(new String[] { foreignKeyValue != null ? foreignKeyValue.toString() : null }),
				// don't group the rows
				null,
				// don't filter by row groups
				null,
				// The sort order						 
				// Column to sort by		   
				// Sort direction			   
				null);

		IDataObject dataObjectItem = (IDataObject) dataObjectClass.newInstance();
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Field[] fields = DataObject.getDeclaredFields(dataObjectItem.getClass()).toArray(new Field[] {});
					for (Field field : fields) {
						ORColumn orColumn = field.getAnnotation(ORColumn.class);
						if (orColumn != null) {
							Method setMethod = dataObjectItem.getSetMethod(field.getName());
							if (setMethod == null) {
								throw new Exception("No set method found for " + field.getName());
							}

							setMethod.invoke(dataObjectItem,
									getValue(cursor, orColumn));
						}
					}

					for (Field field : dataObjectItem.getClass().getDeclaredFields()) {
						ORRelation orRelation = field.getAnnotation(ORRelation.class);
						if (orRelation != null) {
							Method setMethod = dataObjectItem.getSetMethod(field.getName());
							if (setMethod == null) {
								throw new Exception("No set method found for " + field.getName());
							}

							Field foreignKeyField = getField(dataObjectItem, orRelation.foreignKeyFieldName());
							Method getMethod = dataObjectItem.getGetMethod(foreignKeyField.getName());
							Object relatedForeignKeyValue = getMethod.invoke(dataObjectItem);

							IDataObject relatedObject = getRelatedItem(orRelation.primaryKeyTableName(),
									orRelation.primaryKeyColumnName(),
									relatedForeignKeyValue,
									orRelation.dataObjectClass()
									);
							setMethod.invoke(dataObjectItem, relatedObject);
						}
					}

					dataObjectItem.setDirty(false);
					return dataObjectItem;
				}
			}

			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Sets lastChange before choosing insert or update, so both paths write it. Returns the
	 * unchanged id after an update, or the row id from insert, which is also set on the object as
	 * an int; insert gives -1 on failure.
	 */
	@Override
	public long store(T dataObjectItem) throws Exception {
		long id = dataObjectItem.getId();
		
		dataObjectItem.setLastChange(new Date(System.currentTimeMillis()));
		
		if (itemExists(dataObjectItem)) {
			update(dataObjectItem);
		} else {
			id = insert(dataObjectItem);
			dataObjectItem.setId((int) id);
		}
		
		// Stores the child through a new repository from RepositoryFactory, which joins this
		// transaction when one is open. Keeping it in _repositoryChild lets commit and rollback
		// reach it, though only the repository of the last stored child is kept.
		IDataObject dataObjectChild = dataObjectItem.getChild();
		if (dataObjectChild != null) {
			_repositoryChild = RepositoryFactory.createRepository(_context, dataObjectChild.getClass());
			if (inTransaction()) {
				_repositoryChild.beginTransaction();
			}
			_repositoryChild.store(dataObjectChild);
		}
		
		// Cleared only after the child has been stored, so an exception above leaves the dirty
		// flag as it was.
		dataObjectItem.setDirty(false);
		
		return id;
	}

	/**
	 * This instance's own view of the transaction; the database's state is checked separately
	 * because the connection is shared.
	 */
	private boolean _inTransaction;
	
	/**
	 * Starts a database transaction only when none is open, so repositories that begin one after
	 * another share the first; each still marks itself as in a transaction.
	 */
	@Override
	public void beginTransaction() {
		if (!_dbHelper.getWritableDatabase().inTransaction()) {
			_dbHelper.getWritableDatabase().beginTransaction();
		}
		_inTransaction = true;
	}

	/**
	 * Marks success and ends the open database transaction, whichever repository began it, then
	 * commits and drops the child repository.
	 */
	@Override
	public void commit() {
		_inTransaction = false;
		if (_dbHelper.getWritableDatabase().inTransaction()) {
			_dbHelper.getWritableDatabase().setTransactionSuccessful();
			_dbHelper.getWritableDatabase().endTransaction();
		}
		
		if (_repositoryChild != null) {
			_repositoryChild.commit();
			_repositoryChild = null;
		}
	}

	/**
	 * Ends the open database transaction without marking success, so its writes are rolled back,
	 * then rolls back and drops the child repository.
	 */
	@Override
	public void rollback() {
		_inTransaction = false;
		if (_dbHelper.getWritableDatabase().inTransaction()) {
			_dbHelper.getWritableDatabase().endTransaction();
		}
		if (_repositoryChild != null) {
			_repositoryChild.rollback();
			_repositoryChild = null;
		}
	}

	@Override
	public boolean inTransaction() {
		return _inTransaction;
	}
	
	/**
	 * Counts the rows by fetching only the _id column and reading the cursor's count.
	 */
	@Override
	public int getRecordCount() throws Exception {
		Cursor cursor = null;

		try {
			cursor = _dbHelper.getReadableDatabase().query(
					// Table to execute the query on
					getTableName(), 				
					// Columns to return with the (reduced to just the primary key)
					new String [] {"_id"},
					// The columns for the where clause
					null,
					// Values for the where clause
					null,
					// don't group the rows
					null,
					// don't filter by row groups
					null,
					// The sort order						
					// Column to sort by		   
					// Sort direction			   
					null);

			return cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Releases nothing, and the shared helper is left as it is.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * Returns the schema version number that SQLite keeps for the database.
	 */
	public int getDbVersion() {
		return _dbHelper.getReadableDatabase().getVersion();
	}

	/**
	 * The ORObject annotation for this object. Used to get some specific
	 * information, such as the table name in the database.
	 */
	private ORObject _orObject;
	
	/**
	 * Lazy loading of the ORObject annotation.
	 * @return the ORObject for this object.
	 */
	protected ORObject getORObject() {
		// A class without ORObject leaves the field null, so the annotation is looked up again on
		// every call.
		if (_orObject == null) {
			_orObject = _dataObjectClass.getAnnotation(ORObject.class);
		}
		return _orObject;
	}

	/**
	 * Writes the object's mapped columns to the row whose _id equals its id, and returns the
	 * number of rows changed.
	 */
	protected int update(IDataObject dataObjectItem) throws Exception {
		ContentValues values = new ContentValues();
		Field[] fields = DataObject.getDeclaredFields(dataObjectItem.getClass()).toArray(new Field[] {});
		for (Field field : fields) {
			ORColumn orColumn = field.getAnnotation(ORColumn.class);
			if (orColumn != null && orColumn.columnName() != "_id") {
				Method getMethod = dataObjectItem.getGetMethod(field.getName());
				if (getMethod == null) {
					throw new Exception("No get method found for " + field.getName());
				}

				this.putValue(values, 
						getMethod.invoke(dataObjectItem), 
						orColumn); 
			}
		}
		
		return _dbHelper.getWritableDatabase().update(getTableName(), 
				values, 
				"_id = ?", 
				new String[] { Integer.valueOf(dataObjectItem.getId()).toString() });
	}

	/**
	 * Writes every mapped column except _id, so SQLite assigns the new row id, which is returned;
	 * -1 means the insert failed.
	 */
	protected long insert(IDataObject dataObjectItem) throws Exception {
		ContentValues values = new ContentValues();
		Field[] fields = DataObject.getDeclaredFields(dataObjectItem.getClass()).toArray(new Field[] {});
		for (Field field : fields) {
			ORColumn orColumn = field.getAnnotation(ORColumn.class);
			if (orColumn != null && !"_id".equals(orColumn.columnName())) {
				Method getMethod = dataObjectItem.getGetMethod(field.getName());
				if (getMethod == null) {
					throw new Exception("No get method found for " + field.getName());
				}

				this.putValue(values, 
						getMethod.invoke(dataObjectItem), 
						orColumn); 
			}
		}

		return _dbHelper.getWritableDatabase().insert(getTableName(), 
				null, 
				values);
	}

	/**
	 * Converts the cursor column named by the annotation according to its declared database type;
	 * a column missing from the cursor gives null. Boolean columns hold integers, and any nonzero
	 * value reads as true.
	 */
	private Object getValue(Cursor cursor, ORColumn orColumn) throws Exception {
		Object value = null;
		int columnIndex = cursor.getColumnIndex(orColumn.columnName());
		if (columnIndex == -1) {
			return null;
		}
		switch (orColumn.dataBaseType()) {
		case DB_Integer:
			value = cursor.getInt(columnIndex);
			break;
		case DB_Float:
			value = cursor.getFloat(columnIndex);
			break;
		case DB_Text:
			value = cursor.getString(columnIndex);
			break;
		case DB_Binary:
			value = cursor.getBlob(columnIndex);
			break;
		case DB_DateTime:
			// Expects text in yyyy-MM-dd HH:mm:ss form; null or unparsable text leaves the value
			// null.
			try {
				SimpleDateFormat outputFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
				value = outputFormat.parse(cursor.getString(cursor
						.getColumnIndex(orColumn.columnName())));
			} catch (Exception ex) {
				// missing or unparsable dates stay null
			}			
			break;
		case DB_Bool:
			value = cursor.getInt(columnIndex) != 0;
			break;
		default:
			throw new Exception("Unkown DatabaseType "
					+ orColumn.dataBaseType());
		}

		return value;
	}

	/**
	 * Casts the getter's result to the Java type for the column's database type, so a value of any
	 * other type throws ClassCastException; Float columns are written from a Double.
	 */
	private void putValue(ContentValues values, Object value, ORColumn orColumn) throws Exception {
		switch (orColumn.dataBaseType()) {
		default:
			throw new Exception("Unknown DatabaseType "
					+ orColumn.dataBaseType());
		case DB_Integer:
			values.put(orColumn.columnName(), (Integer) value);
			break;
		case DB_Float:
			values.put(orColumn.columnName(), (Double) value);
			break;
		case DB_Text:
			values.put(orColumn.columnName(), (String) value);
			break;
		case DB_Binary:
			values.put(orColumn.columnName(), (byte[]) value);
			break;
		case DB_DateTime:
			// A null date is not put at all, so update keeps the stored date instead of clearing
			// it, and insert leaves the column at its default.
			if(value != null){
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.GERMAN);
				String strDate = dateFormat.format((Date) value);
				values.put(orColumn.columnName(), strDate);
			}
			break;
		case DB_Bool:
			// Stored as 1 or 0; the value must not be null, because unboxing a null Boolean
			// throws.
			values.put(orColumn.columnName(), (Boolean) value ? 1 : 0);
			break;
		}

	}

	private static Field getField(Object object, String field) {
		return getField(object.getClass(), field);
	}

	/**
	 * Checks the class's own declared fields first, then each superclass in turn. Returns the
	 * first field with exactly that name, or null when no class in the chain has it.
	 */
	private static Field getField(Class<? extends Object> objectClass,
			String field) {
		Field fieldResult = null;
		for (Field fieldItem : objectClass.getDeclaredFields()) {
			if (field.equals(fieldItem.getName())) {
				return fieldItem;
			}
		}

		if (objectClass.getSuperclass() != null) {
			fieldResult = getField(objectClass.getSuperclass(), field);
		}

		return fieldResult;
	}
	
	/**
	 * Appends the collation to every comma-separated segment, keeping the segment's direction or
	 * defaulting to asc. For "name desc, age" with UNICODE, the first pass gives "name COLLATE
	 * UNICODE desc, $". The second pass strips the $ and adds "age COLLATE UNICODE asc, $".
	 * Removing the final ", $" leaves "name COLLATE UNICODE desc, age COLLATE UNICODE asc".
	 */
	public static String getSortString(String orderBy, String collationSequence) {
		String collateString = "";
		String[] orderBySegments = orderBy.split(",");
		for (String segment : orderBySegments) {
			segment = segment.trim();
			String[] segmentParts = segment.split(" ");
			String columnName = segmentParts[0];
			String sortDirection = "asc";
			if (segmentParts.length > 1 ) {
				sortDirection = segmentParts[1];
			}
			
			collateString = collateString.replace("$", "");
			collateString = collateString + String.format(Locale.GERMAN, "%s COLLATE %s %s, $", columnName, collationSequence, sortDirection);
		}

		if (!"".equals(collateString)) {
			return collateString.replace(", $", "");
		}
		
		return orderBy;
	}

}
