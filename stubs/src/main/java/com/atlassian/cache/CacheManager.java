// Stand-in for atlassian-cache's CacheManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.cache;

public interface CacheManager {
    <K, V> Cache<K, V> getCache(String name, CacheLoader<K, V> loader, CacheSettings settings);
}
