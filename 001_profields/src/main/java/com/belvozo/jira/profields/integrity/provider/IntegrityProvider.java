package com.belvozo.jira.profields.integrity.provider;

/**
 * The Interface IntegrityProvider.
 */
public interface IntegrityProvider {
    
    /**
     * Gets the active objects table prefix.
     *
     * @return the active objects table prefix
     */
    String getActiveObjectsTablePrefix();
}
