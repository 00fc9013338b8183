/*
 * License states, each carrying a status code; the three failure codes end in "_ERROR", while a
 * valid license has none.
 */
package com.belvozo.jira.exporter.license;

public enum LicenseStatus {
    LICENSE_UNLICENSED("LICENSE_UNLICENSED_ERROR"),
    LICENSE_INACTIVE("LICENSE_INACTIVE_ERROR"),
    LICENSE_INVALID("LICENSE_INVALID_ERROR"),
    LICENSE_VALID("LICENSE_VALID");

    private String status;

    LicenseStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
