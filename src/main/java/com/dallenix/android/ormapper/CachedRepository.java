/*
 * Puts an optional cache in front of the standard repository. Reads try the cache first and fall
 * back to the database when the entry is missing or marked dirty. Stores refresh the cache and
 * deletes evict from it. Without a cache manager every call goes straight to the base class.
 * Objects whose class name contains "View" are never put into the cache.
 */
package com.dallenix.android.ormapper;

import android.content.Context;

import java.util.Locale;

public class CachedRepository<T extends IDataObject> extends
		RepositoryStandard<T> {

	private ICacheManager<String, IDataObject> _cacheManager;

	public CachedRepository(Context context, Class<T> dataObjectClass,
			ICacheManager<String, IDataObject> cacheManager) {
		super(context, dataObjectClass);

		_cacheManager = cacheManager;
	}

	public CachedRepository(Context context, Class<T> dataObjectClass) {
		/* no cache manager by default */
		this(context, dataObjectClass, null);
	}

	@Override
	public T getItem(String guid) throws Exception
	{
		T item = null;
		if (_cacheManager != null)
		{
			try {
				// A failing cast or cache call is swallowed and treated as a miss.
				item = (T) _cacheManager.get(getCacheKey(guid));
			} catch (Exception ex){}
		}
		if (item == null || item.isDirty()) 
		{
			item = super.getItem(guid);
			if (_cacheManager != null && item != null && !item.getClass().getName().contains("View")) //Views aren't cached
			{
				// Only the guid key is filled here, while getItem(int) fills the id key, so one
				// object may sit in the cache under both.
				_cacheManager.put(getCacheKey(item.getGuid()), item);
			}
		}
		return item;
	}
	
	@Override
	public T getItem(int id) throws Exception {

		T item = null;
		if (_cacheManager != null)
		{
			try {
				item = (T) _cacheManager.get(getCacheKey(id));
			} catch (Exception ex){}
		}
		if (item == null || item.isDirty()) 
		{
			item = super.getItem(id);
			if (_cacheManager != null && item != null && !item.getClass().getName().contains("View")) //Views aren't cached
			{
				_cacheManager.put(getCacheKey(id), item);
			}
		}
		return item;
	}

	@Override
	public long store(T dataObject) throws Exception {
		long storedObjectId = super.store(dataObject);

		if (dataObject != null) {
			dataObject.setId((int) storedObjectId);
			dataObject.setDirty(false);
		}
		// Both keys are filled so that later lookups by id or by guid both hit.
		if (_cacheManager != null && !dataObject.getClass().getName().contains("View")) 
		{
			_cacheManager.put(getCacheKey(dataObject.getId()), dataObject);
			_cacheManager.put(getCacheKey(dataObject.getGuid()), dataObject);
		}
		return dataObject.getId();
	}

	@Override
	public int delete(int id) throws Exception {
		int affectedRows = super.delete(id);

		if (_cacheManager != null) {
			T item = null;
			try {
				item = (T) _cacheManager.get(getCacheKey(id));
			} catch (Exception ex){}
			// The guid key is reached through the id entry, so an object cached only under its
			// guid key is not evicted here.
			if (item != null)
			{
				_cacheManager.remove(getCacheKey(id));
				if (_cacheManager.containsKey(getCacheKey(item.getGuid())))
				{
					_cacheManager.remove(getCacheKey(item.getGuid()));
				}
			}
		}
		return affectedRows;
	}

	@Override
	public void dispose() {
		if (_cacheManager != null)
			_cacheManager.dispose();
	}

	/**
	 * Keys are the data object class name followed directly by the id or guid. For example, class
	 * "a.B" with id 7 gives "a.B7", which keeps different types apart in a shared cache.
	 */
	private String getCacheKey(long id) {
		return String.format(Locale.GERMAN, "%s%d",
				_dataObjectClass.getName(), id);
	}

	private String getCacheKey(String guid) {
		return String.format(Locale.GERMAN, "%s%s",
				_dataObjectClass.getName(), guid);
	}
}
