/*
 * Each value is wrapped with an absolute expiry time in milliseconds. A LinkedHashMap in access
 * order drops its least recently used entry after a put goes over the limit. Expiry is checked
 * only on reads, so expired entries stay until they are read, removed or pushed out. getAll is not
 * synchronized; it calls get once per key, so its result is not one atomic snapshot.
 */
package com.dallenix.android.ormapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bounded cache with a time to live per entry. The least recently used entry goes when the cache
 * is full; expired entries read as null.
 */
public class KittyCache<K, V> implements KCache<K, V> {

	private static class Entry<V> {
		final V value;
		final long expires;

		Entry(V value, long expires) {
			this.value = value;
			this.expires = expires;
		}
	}

	private final int _maxSize;
	private final LinkedHashMap<K, Entry<V>> _map;

	public KittyCache(int maxSize) {
		_maxSize = maxSize;
		// Passing true selects access order, so each get moves its entry to the end and the eldest
		// entry is the least recently used.
		_map = new LinkedHashMap<K, Entry<V>>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, Entry<V>> eldest) {
				// Example: with max 2, a third put drops the entry used least recently.
				return size() > _maxSize;
			}
		};
	}

	@Override
	public synchronized void put(K key, V value, int secondsToLive) {
		// The 1000L keeps the product in long, so a large number of seconds can't overflow int.
		_map.put(key, new Entry<V>(value, System.currentTimeMillis() + secondsToLive * 1000L));
	}

	@Override
	public synchronized V removeAndGet(K key) {
		Entry<V> e = _map.remove(key);
		// An expired entry is still removed here, but null is returned for it.
		return e == null || e.expires < System.currentTimeMillis() ? null : e.value;
	}

	@Override
	public synchronized boolean remove(K key) {
		return _map.remove(key) != null;
	}

	@Override
	public synchronized V get(K key) {
		Entry<V> e = _map.get(key);
		if (e == null)
			return null;
		// With a strict comparison, an entry read in its exact expiry millisecond is still
		// returned.
		if (e.expires < System.currentTimeMillis()) {
			_map.remove(key);
			return null;
		}
		return e.value;
	}

	@Override
	public Map<K, V> getAll(Collection<K> keys) {
		Map<K, V> result = new HashMap<K, V>();
		for (K key : keys) {
			V value = get(key);
			if (value != null)
				result.put(key, value);
		}
		return result;
	}

	@Override
	public synchronized void clear() {
		_map.clear();
	}

	@Override
	public synchronized int size() {
		return _map.size();
	}
}
