package com.belvozo.jira.profields.license;

/**
 * The Utility for handle Plugin License.
 */
public interface PluginLicenseService {

    /**
     * Check if license instalation is defined.
     * @return TRUE if is licensed
     */
    LicenseResult hasLicense();

}
