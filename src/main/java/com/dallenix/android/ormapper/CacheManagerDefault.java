/*
 * Caches data objects in one HashMap held in a static field, so every instance reads and writes
 * the same entries, with no size limit or expiry; dispose empties the map for all instances at
 * once.
 */
package com.dallenix.android.ormapper;

import java.util.HashMap;

public class CacheManagerDefault implements ICacheManager<String, IDataObject> {
	private static HashMap<String, IDataObject> _hashMap = new HashMap<String, IDataObject>();
	
	public CacheManagerDefault(){
	}
	
	/**
	 * Recreates the map if the static field is null; containsKey and dispose read the field
	 * directly instead of going through here.
	 */
	private HashMap<String, IDataObject> getHashMap() {
        if (_hashMap == null) {
        	_hashMap  = new HashMap<String, IDataObject>();
        }
        return _hashMap;
    }

	@Override
	public void put(String key, IDataObject value) {
		getHashMap().put(key, value);
	}

	@Override
	public void remove(String key) {
		getHashMap().remove(key);
	}

	@Override
	public IDataObject get(String key) {
		return getHashMap().get(key);
	}

	@Override
	public boolean containsKey(String key) {
		return _hashMap.containsKey(key);
	}

	@Override
	public void dispose() {
		_hashMap.clear();
	}

}
