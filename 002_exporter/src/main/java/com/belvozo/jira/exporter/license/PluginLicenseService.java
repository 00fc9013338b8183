package com.belvozo.jira.exporter.license;

import com.belvozo.jira.exporter.exception.PluginLicenseException;

/**
 * Service that checks the license of the plugin.
 */
public interface PluginLicenseService
{

    /**
     * @return the detailed license result representation.
     */
    LicenseResult hasLicense();

    /**
     * Throws PluginLicenseException when hasLicense reports the plugin as unlicensed.
     */
    void checkLicense() throws PluginLicenseException;

    /**
     * Returns false when the license can't be read.
     */
    boolean isEvaluation();

    LicenseStatus getStatus();

}
