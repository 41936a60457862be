/*
 * Provides the full java.util.Map API on top of IndexedMap and reuses its index-based operations.
 * Entry, key and value views all come from one lazily built MapCollections adapter. Its callbacks
 * read and change this map directly, so an edit made through a view acts on this map.
 */
package obfuscated;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Custom extension of {@link IndexedMap} which implements the complete Map API.
 */
public class ArrayMap<K, V> extends IndexedMap<K, V> implements Map<K, V> {
    /**
     * Null until a view is first requested; after that the same adapter serves every view.
     */
    public MapCollections<K, V> mCollections;

    public ArrayMap() {
        super();
    }

    /**
     * @see IndexedMap#IndexedMap(int)
     */
    public ArrayMap(int capacity) {
        super(capacity);
    }

    public final MapCollections<K, V> getCollections() {
        if (mCollections == null) {
            mCollections = new MapCollections<K, V>() {
                @Override
                public Object colGetEntry(int index, int offset) {
                    // Each entry takes two adjacent slots in mEntries: index 3 with offset 0 reads
                    // slot 6, and with offset 1 reads slot 7.
                    return mEntries[(index << 1) + offset];
                }

                @Override
                public Map<K, V> colGetMap() {
                    return ArrayMap.this;
                }

                @Override
                public int colGetSize() {
                    return mSize;
                }

                @Override
                public int colIndexOfKey(Object key) {
                    return indexOfKey(key);
                }

                @Override
                public int colIndexOfValue(Object value) {
                    return indexOfValue(value);
                }

                @Override
                public void colPut(K key, V value) {
                    // Inserts made through a view go through this map's put, so they behave like a
                    // direct put.
                    ArrayMap.this.put(key, value);
                }

                @Override
                public void colRemoveAt(int index) {
                    removeAt(index);
                }

                @Override
                public V colSetValue(int index, V value) {
                    return setValueAt(index, value);
                }

                @Override
                public void colClear() {
                    clear();
                }
            };
        }
        return mCollections;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return getCollections().getEntrySet();
    }

    @Override
    public Set<K> keySet() {
        return getCollections().getKeySet();
    }

    public boolean n(Collection<?> collection) {
        return MapCollections.p(this, collection);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Grows once to the combined size before inserting. Keys already present are overwritten
        // by put, so the reserved room can exceed what is used.
        ensureCapacity(mSize + map.size());
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        return getCollections().getValues();
    }

}
