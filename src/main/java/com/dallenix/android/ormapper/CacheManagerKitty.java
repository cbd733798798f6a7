/*
 * Wraps a KittyCache held in a static field, so all instances share one cache, while each put
 * passes this instance's own time to live.
 */
package com.dallenix.android.ormapper;

public class CacheManagerKitty implements ICacheManager<String, IDataObject> {
	private int _secondsToLive;
	private int _cacheSize;
	private static KittyCache<String, IDataObject> _cache;
	
	public CacheManagerKitty(int secondsToLive, int size){
		_secondsToLive = secondsToLive;
		_cacheSize = size;
	}
	
	/**
	 * The shared cache is built on first use with the size of whichever instance gets here first;
	 * sizes given to later instances do not change it.
	 */
	private KittyCache<String, IDataObject> getCache() {
        if (_cache == null) {
        	_cache  = new KittyCache<String, IDataObject>(_cacheSize);
        }
        return _cache;
    }

	@Override
	public void put(String key, IDataObject value) {
		getCache().put(key, value, _secondsToLive);		
	}

	@Override
	public void remove(String key) {
		getCache().remove(key);
	}

	@Override
	public IDataObject get(String key) {
		return getCache().get(key);
	}

	@Override
	public boolean containsKey(String key) {
		// Tests get rather than a key lookup, so a key whose value reads null counts as absent.
		return getCache().get(key) != null;
	}

	@Override
	public void dispose() {
		if (_cache != null)
			_cache.clear();
	}

}
