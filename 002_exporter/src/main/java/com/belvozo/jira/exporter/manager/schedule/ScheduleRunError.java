/*
 * Lists the causes a schedule run can fail with, each carrying a code string that the schedule
 * manager saves as the run's details. fromLicense maps a license status to the matching license
 * error.
 */
package com.belvozo.jira.exporter.manager.schedule;

import com.belvozo.jira.exporter.license.LicenseStatus;

public enum ScheduleRunError {
    EXPORT("EXPORT_ERROR"),
    SMTP_MISSING("SMTP_MISSING_ERROR"),
    MAIL_DISABLED("MAIL_DISABLED_ERROR"),
    MAIL_MISSING("MAIL_MISSING_ERROR"),
    MAIL_SEND("MAIL_SEND_ERROR"),
    LICENSE_UNLICENSED("LICENSE_UNLICENSED_ERROR"),
    LICENSE_INACTIVE("LICENSE_INACTIVE_ERROR"),
    LICENSE_INVALID("LICENSE_INVALID_ERROR"),
    TIMEOUT_ERROR("TIMEOUT_ERROR"),
    UNKNOWN("UNKNOWN_ERROR");

    private String error;
    ScheduleRunError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public static ScheduleRunError fromLicense(LicenseStatus licenseStatus) {
        if(LicenseStatus.LICENSE_INACTIVE.equals(licenseStatus)) {
            return LICENSE_INACTIVE;
        } else if (LicenseStatus.LICENSE_INVALID.equals(licenseStatus)) {
            return LICENSE_INVALID;
        } else if (LicenseStatus.LICENSE_UNLICENSED.equals(licenseStatus)) {
            return LICENSE_UNLICENSED;
        }
        // Any other status, including null, gives null, so callers must check the result before
        // using it.
        return null;
    }
}
