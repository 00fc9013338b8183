// Stand-in for atlassian-cache's CacheLoader (host API, not served by any registry): only the members this project calls.
package com.atlassian.cache;

public interface CacheLoader<K, V> {
}
