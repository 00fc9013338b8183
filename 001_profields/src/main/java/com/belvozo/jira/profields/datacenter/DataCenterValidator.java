/*
 * Declares the check for whether the running Jira instance holds a Data Center license.
 */
package com.belvozo.jira.profields.datacenter;

public interface DataCenterValidator {
    boolean isDataCenterInstance();
}
