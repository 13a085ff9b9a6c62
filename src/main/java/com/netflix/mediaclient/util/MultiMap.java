package com.netflix.mediaclient.util;

import java.util.Collection;
import java.util.Map;

/**
 * A map that keeps every value put under a key.
 */
public interface MultiMap<K, V> extends Map<K, V> {
    Collection<V> getCollection(K key);
}
