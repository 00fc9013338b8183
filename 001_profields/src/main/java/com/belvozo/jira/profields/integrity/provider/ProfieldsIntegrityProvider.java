/*
 * Supplies the Active Objects table prefix through IntegrityProvider; the value is a fixed
 * constant, so every call returns the same string.
 */
package com.belvozo.jira.profields.integrity.provider;

/**
 * The Class ProfieldsIntegrityProvider.
 */
public class ProfieldsIntegrityProvider implements IntegrityProvider {
    
    /** The Constant ACTIVE_OBJECTS_TABLE_PREFIX. */
    private static final String ACTIVE_OBJECTS_TABLE_PREFIX = "AO_00B950_#";
    
    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.integrity.provider.IntegrityProvider#getActiveObjectsTablePrefix()
     */
    @Override
    public String getActiveObjectsTablePrefix() {
        return ACTIVE_OBJECTS_TABLE_PREFIX;
    }

}
