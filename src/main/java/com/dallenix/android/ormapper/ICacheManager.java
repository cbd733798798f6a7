/*
 * Key-value cache contract used by CachedRepository; both shown implementations clear their
 * entries on dispose.
 */
package com.dallenix.android.ormapper;

public interface ICacheManager<K, V> {
	void put(K key, V value);

	void remove(K key);

	V get(K key);

	boolean containsKey(K key);

	void dispose();
}
