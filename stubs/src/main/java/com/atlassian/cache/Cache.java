// Stand-in for atlassian-cache's Cache (host API, not served by any registry): only the members this project calls.
package com.atlassian.cache;

public interface Cache<K, V> {
    V get(K key);

    void put(K key, V value);

    void remove(K key);
}
