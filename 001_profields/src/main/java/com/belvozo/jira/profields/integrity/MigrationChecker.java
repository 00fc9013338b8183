/*
 * Compares the data model version of the plugin's tables with the last version recorded, to tell
 * whether migration has finished.
 */
package com.belvozo.jira.profields.integrity;

import com.atlassian.activeobjects.external.ModelVersion;

public interface MigrationChecker {

    String getAOVersion();

    void setLastVersion(ModelVersion version);

    String getLastVersion();

    boolean isComplete();

}
