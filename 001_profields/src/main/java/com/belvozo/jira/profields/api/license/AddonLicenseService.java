/*
 * Declares a single call that returns the add-on's current license information.
 */
package com.belvozo.jira.profields.api.license;

public interface AddonLicenseService {
    LicenseInfo getLicenseInfo();
}
