/*
 * Groups a validity flag with the Universal Plugin Manager's LicenseError and PluginLicense
 * entities.
 */
package com.belvozo.jira.profields.api.license;

import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;

public interface LicenseInfo {
    boolean isValid();
    LicenseError getError();
    PluginLicense getLicense();
}
