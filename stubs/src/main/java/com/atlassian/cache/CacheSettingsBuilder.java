// Stand-in for atlassian-cache's CacheSettingsBuilder (host API, not served by any registry): only the members this project calls.
package com.atlassian.cache;

public class CacheSettingsBuilder {
    private Integer maxEntries;

    public CacheSettingsBuilder maxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
        return this;
    }

    /** Cluster settings: a single node has nothing to replicate. */
    public CacheSettingsBuilder remote() {
        return this;
    }

    /**
     * Ignored here; the real builder records this in the settings it builds.
     */
    public CacheSettingsBuilder replicateViaCopy() {
        return this;
    }

    public CacheSettings build() {
        final Integer max = maxEntries;
        return () -> max;
    }
}
