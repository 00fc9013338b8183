// Part of the stand-in for Jira (the host program): in-memory caches.
package standin.host;

import com.atlassian.cache.Cache;
import com.atlassian.cache.CacheLoader;
import com.atlassian.cache.CacheManager;
import com.atlassian.cache.CacheSettings;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One in-memory cache per name; a bounded cache drops its eldest entry when full. */
public class Caches implements CacheManager {

    private final Map<String, Cache<?, ?>> caches = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <K, V> Cache<K, V> getCache(String name, CacheLoader<K, V> loader, CacheSettings settings) {
        Integer max = settings == null ? null : settings.getMaxEntries();
        // The loader goes unused, so get returns null for a key never put, unlike atlassian-cache,
        // which loads a missing value through the loader.
        return (Cache<K, V>) caches.computeIfAbsent(name, n -> new MapCache<K, V>(max));
    }

    private static final class MapCache<K, V> implements Cache<K, V> {

        private final Map<K, V> map;

        MapCache(Integer max) {
            map = Collections.synchronizedMap(new LinkedHashMap<K, V>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    return max != null && size() > max;
                }
            });
        }

        @Override
        public V get(K key) {
            return map.get(key);
        }

        @Override
        public void put(K key, V value) {
            map.put(key, value);
        }

        @Override
        public void remove(K key) {
            map.remove(key);
        }
    }
}
