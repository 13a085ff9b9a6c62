/*
 * Maps each key to an ordered list of values, keeping keys in insertion order through a
 * LinkedHashMap. put appends rather than replaces, and the single-value Map methods get and remove
 * answer with the last value added for a key, while entrySet and values flatten all lists. size,
 * isEmpty and keySet count keys, not values, so a key holding three values adds one to size. Every
 * stored list is an ArrayList, which the casts in get and remove depend on.
 */
package com.netflix.mediaclient.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class MultiValueMap<K, V> implements MultiMap<K, V> {
    /**
     * Plain key/value pair used to flatten the lists in entrySet; equality compares both key and
     * value and treats two nulls as equal.
     */
    static class SimpleEntry<K, V> implements Map.Entry<K, V> {
        private K key;
        private V value;

        public SimpleEntry(K key, V value) {
            super();
            this.key = key;
            this.value = value;
        }

        @Override  // java.util.Map$Entry
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }

            boolean result = false;
            if(o != null && this.getClass() == o.getClass()) {
                SimpleEntry other = (SimpleEntry)o;
                if(this.key != null ? !this.key.equals(other.key) : other.key != null) {
                    return false;
                }

                if(this.value != null) {
                    return this.value.equals(other.value);
                }

                if(other.value == null) {
                    result = true;
                }

                return result;
            }

            return false;
        }

        @Override  // java.util.Map$Entry
        public K getKey() {
            return this.key;
        }

        @Override  // java.util.Map$Entry
        public V getValue() {
            return this.value;
        }

        @Override  // java.util.Map$Entry
        public int hashCode() {
            int valueHash = 0;
            int keyHash = this.key != null ? this.key.hashCode() : 0;
            if(this.value != null) {
                valueHash = this.value.hashCode();
            }

            // Combines hashes as keyHash * 31 + valueHash; for example key hash 2 and value hash 5
            // give 67, and a null key or value counts as 0.
            return keyHash * 0x1F + valueHash;
        }

        @Override  // java.util.Map$Entry
        public V setValue(V value) {
            this.value = value;
            return value;
        }
    }

    /**
     * Lists here are only created by put or putAll, always as ArrayList; get and remove still
     * guard against an empty list.
     */
    private LinkedHashMap<K, Collection<V>> map;

    public MultiValueMap() {
        super();
        this.map = new LinkedHashMap();
    }

    /**
     * The argument is only the initial capacity of the backing map.
     */
    public MultiValueMap(int splitDataCacheSize) {
        super();
        this.map = new LinkedHashMap(splitDataCacheSize);
    }

    @Override  // com.netflix.mediaclient.util.MultiMap
    public final Collection<V> getCollection(K key) {
        return this.map.get(key);
    }

    @Override  // java.util.Map
    public final void clear() {
        this.map.clear();
    }

    @Override  // java.util.Map
    public final boolean containsKey(Object key) {
        return this.map.containsKey(key);
    }

    @Override  // java.util.Map
    public final boolean containsValue(Object value) {
        for(Object key: this.map.keySet()) {
            Collection values = this.map.get(key);
            if(values != null && values.contains(value)) {
                return true;
            }
        }

        return false;
    }

    @Override  // java.util.Map
    public final Set<Map.Entry<K, V>> entrySet() {
        Set set = new LinkedHashSet();
        Iterator iterator = this.map.entrySet().iterator();
        while(true) {
            if(!iterator.hasNext()) {
                return set;
            }

            Object entry = iterator.next();
            Iterator valueIterator = ((Map.Entry<K, Collection<V>>)entry).getValue().iterator();
            while(valueIterator.hasNext()) {
                set.add(new SimpleEntry(((Map.Entry<K, Collection<V>>)entry).getKey(), valueIterator.next()));
            }
        }
    }

    // Returns the most recently added value for the key
    @Override  // java.util.Map
    public final V get(Object key) {
        Collection collection = this.map.get(key);
        if(collection != null && collection.size() > 0) {
            int size = collection.size();
            // Putting "a" -> 1 then "a" -> 2 makes the list [1, 2]; size 2 picks index 1, the
            // value 2.
            return (V)(((ArrayList)collection).get(size - 1));
        }

        return null;
    }

    @Override  // java.util.Map
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override  // java.util.Map
    public final Set<K> keySet() {
        return this.map.keySet();
    }

    @Override  // java.util.Map
    public final V put(K key, V value) {
        Collection collection = this.map.get(key);
        if(collection == null) {
            collection = new ArrayList();
            this.map.put(key, collection);
        }

        collection.add(value);
        return value;
    }

    @Override  // java.util.Map
    public final void putAll(Map<? extends K, ? extends V> other) {
        // Whole collections are merged. For a new key, a copy of the collection returned by
        // getCollection is stored.
        if(other instanceof MultiMap) {
            // This loop returns once the keys run out, so the loop below serves only plain maps;
            // an existing key gets the other map's values appended after its own.
            MultiMap multiMap = (MultiMap)other;
            Iterator iterator = other.keySet().iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    return;
                }

                Object key = iterator.next();
                Collection values = multiMap.getCollection(key);
                Collection existing = this.map.get(key);
                if(existing != null) {
                    existing.addAll(values);
                    continue;
                }

                this.map.put(((K)key), new ArrayList(values));
            }
        }

        // A plain map supplies one value per key, each appended through put after any values
        // already stored.
        Iterator iterator = other.keySet().iterator();
        while(true) {
            if(!iterator.hasNext()) {
                return;
            }

            Object key = iterator.next();
            this.put(((K)key), other.get(key));
        }
    }

    // Removes all values for the key and returns the most recently added one
    @Override  // java.util.Map
    public final V remove(Object key) {
        // Returns null both for an absent key and for one whose list was empty.
        Collection collection = this.map.remove(key);
        if(collection != null && collection.size() > 0) {
            int size = collection.size();
            return (V)(((ArrayList)collection).get(size - 1));
        }

        return null;
    }

    @Override  // java.util.Map
    public final int size() {
        return this.map.size();
    }

    @Override  // java.util.Map
    public final Collection<V> values() {
        // Unlike entrySet this is a list, so repeated values are all kept, in key order and then
        // insertion order.
        Collection collection = new ArrayList();
        Iterator iterator = this.map.entrySet().iterator();
        while(true) {
            if(!iterator.hasNext()) {
                return collection;
            }

            Object entry = iterator.next();
            Iterator valueIterator = ((Map.Entry<K, Collection<V>>)entry).getValue().iterator();
            while(valueIterator.hasNext()) {
                collection.add(valueIterator.next());
            }
        }
    }
}
