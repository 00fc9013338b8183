/*
 * LicenseInfo that AddonLicenseServiceImpl returns when licensing is enabled but no license is
 * defined: it is never valid and carries neither an error nor a license.
 */
package com.belvozo.jira.profields.license.impl;

import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.belvozo.jira.profields.api.license.LicenseInfo;

/**
 * The Class UnlicensedLicenseInfo.
 */
public class UnlicensedLicenseInfo implements LicenseInfo {

    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.api.license.LicenseInfo#isValid()
     */
    @Override
    public boolean isValid() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.api.license.LicenseInfo#getError()
     */
    @Override
    public LicenseError getError() {
        // No LicenseError exists for a missing license, so null here does not mean the state is
        // fine; callers must check isValid.
        return null;
    }

    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.api.license.LicenseInfo#getLicense()
     */
    @Override
    public PluginLicense getLicense() {
        return null;
    }
}
