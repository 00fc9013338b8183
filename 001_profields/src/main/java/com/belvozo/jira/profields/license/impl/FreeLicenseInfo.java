/*
 * LicenseInfo that AddonLicenseServiceImpl returns when the licensing-enabled plugin parameter is
 * not true: it reports a valid state with no license entity and no error.
 */
package com.belvozo.jira.profields.license.impl;

import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.belvozo.jira.profields.api.license.LicenseInfo;

/**
 * The Class FreeLicenseInfo.
 */
public class FreeLicenseInfo implements LicenseInfo {
    
    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.api.license.LicenseInfo#isValid()
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.api.license.LicenseInfo#getError()
     */
    @Override
    public LicenseError getError() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.api.license.LicenseInfo#getLicense()
     */
    @Override
    public PluginLicense getLicense() {
        // Null rather than a license object, so callers must null-check before reading license
        // details.
        return null;
    }
}
