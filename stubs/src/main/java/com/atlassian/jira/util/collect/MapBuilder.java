// Stand-in for Jira's MapBuilder (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.collect;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a map entry by entry. */
public class MapBuilder<K, V> {

    private final Map<K, V> map = new LinkedHashMap<K, V>();

    public static <K, V> MapBuilder<K, V> newBuilder() {
        return new MapBuilder<K, V>();
    }

    public MapBuilder<K, V> add(K key, V value) {
        map.put(key, value);
        return this;
    }

    public MapBuilder<K, V> addAll(Map<? extends K, ? extends V> entries) {
        map.putAll(entries);
        return this;
    }

    /** A new mutable copy; typed by the caller, since a chain started without type arguments builds Object keys and values. */
    @SuppressWarnings("unchecked")
    public <MK, MV> Map<MK, MV> toMutableMap() {
        return new HashMap<MK, MV>((Map<MK, MV>) map);
    }
}
