/*
 * A per-project cache of custom field values, keyed by project id and custom field id.
 */
package com.belvozo.jira.profields.reindex;

public interface ReindexCache {

	void   populateValueToCache(Long projectId, Long customFieldId, Object customFieldValue);

	Object getCacheValue(Long projectId, Long customFieldId);

	boolean isValidCacheKey(Long projectId, Long customFieldId);

	void clearCache(Long projectId);

}
