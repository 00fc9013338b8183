/*
 * Reports whether any license known to Jira's license manager is a Data Center license. It answers
 * false when none is, and also when reading the licenses fails.
 */
package com.belvozo.jira.profields.datacenter;

import com.atlassian.jira.license.JiraLicenseManager;
import com.atlassian.jira.license.LicenseDetails;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class DataCenterValidatorImpl implements DataCenterValidator {

    private Logger log = Logger.getLogger(getClass());

    private JiraLicenseManager jiraLicenseManager;

    public DataCenterValidatorImpl(JiraLicenseManager jiraLicenseManager) {
        this.jiraLicenseManager = jiraLicenseManager;
    }

    @Override
    public boolean isDataCenterInstance() {
        // The flag starts false and is only ever set to true. An empty license list, or an
        // exception thrown partway through, therefore yields false.
        boolean isDataCenterInstance = false;
        try {
            Iterator<LicenseDetails> licenseDetailsIterator = this.jiraLicenseManager.getLicenses().iterator();
            // The loop does not stop at a match, so one Data Center license among several is
            // enough.
            while (licenseDetailsIterator.hasNext()) {
                LicenseDetails licenseDetails = licenseDetailsIterator.next();
                if (licenseDetails.isDataCenter()) {
                    isDataCenterInstance = true;
                }
            }
        } catch (Exception ex) {
            // The error is logged and swallowed, so callers see false rather than an exception.
            log.error("General error on getting license data center info", ex);
        }
        return isDataCenterInstance;
    }

}
