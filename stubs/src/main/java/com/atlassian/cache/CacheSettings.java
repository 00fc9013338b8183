// Stand-in for atlassian-cache's CacheSettings (host API, not served by any registry): only the members this project calls.
package com.atlassian.cache;

public interface CacheSettings {
    /** Most entries the cache keeps, or null for no bound. */
    Integer getMaxEntries();
}
