/*
 * Creates cached repositories that all share one static cache manager, which is built on first use
 * unless caching was switched off beforehand. With caching off, repositories get a null manager,
 * and dispose releases the manager when one exists.
 */
package com.dallenix.android.ormapper;

import android.content.Context;

public class RepositoryFactory {
	
	private static ICacheManager<String, IDataObject> _cacheManager;
	private static boolean _useCache = true;
	
	@SuppressWarnings("unchecked")
	public static <T extends IDataObject> IRepository<T> createRepository(Context context, Class<T> dataObjectClass) {
		if(_cacheManager == null && _useCache){
			_cacheManager = new CacheManagerKitty(3600, 500);
		}
		return new CachedRepository(context, dataObjectClass, _cacheManager);
	}
	
	public static void useCache(boolean useCache){
		_useCache = useCache;
	}
	
	public static void dispose(){
		if(_cacheManager != null){
			_cacheManager.dispose();
		}
	}
	
}
