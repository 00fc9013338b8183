package com.belvozo.jira.profields.license.impl;

import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.belvozo.jira.profields.api.license.LicenseInfo;

/**
 * The Class StandardLicenseInfoImpl.
 */
public class StandardLicenseInfoImpl implements LicenseInfo {
    
    /** The plugin license. */
    private PluginLicense pluginLicense;

    /**
     * Instantiates a new standard license info impl.
     *
     * @param pluginLicense the plugin license
     */
    public StandardLicenseInfoImpl(PluginLicense pluginLicense) {
        this.pluginLicense = pluginLicense;
    }

    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.api.license.LicenseInfo#isValid()
     */
    @Override
    public boolean isValid() {
        // Valid only when a license is present and carries no error; a null license is invalid.
        return pluginLicense != null && !pluginLicense.getError().isDefined();
    }

    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.api.license.LicenseInfo#getLicense()
     */
    @Override
    public PluginLicense getLicense() {
        return pluginLicense;
    }

    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.api.license.LicenseInfo#getError()
     */
    @Override
    public LicenseError getError() {
        // Returns null both for a missing license and for a license without an error.
        if (pluginLicense != null && pluginLicense.getError().isDefined()) {
            return pluginLicense.getError().get();
        }
        return null;
    }
}
