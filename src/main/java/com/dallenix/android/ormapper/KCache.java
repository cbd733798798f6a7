package com.dallenix.android.ormapper;

import java.util.Collection;
import java.util.Map;

/**
 * Cache with a lifetime for each entry; expired entries read as null.
 */
public interface KCache<K, V> {

  /** Puts a value for a key into the cache. */
  void put(K key, V value, int secondsToLive);


  /**
   * Removes an entry and returns what it held.
   */
  V removeAndGet(K key);
  /** Removes an entry for a key from the cache. */
  public boolean remove(K key) ;


  /** Returns a value for a key, may be {@code null}. */
  V get(K key);

  /** Returns values for a list of keys. */
  Map<K, V> getAll(Collection<K> keys);

  /** Clears the cache. */
  void clear();

  /** Returns the cache size. */
  int size();
}
