// Stand-in for the AO plugin's ActiveObjectsUpgradeTask (host API, not served by any registry): only the members this project calls.
package com.atlassian.activeobjects.external;

/**
 * A data upgrade that runs once when the stored model version is older than getModelVersion.
 */
public interface ActiveObjectsUpgradeTask {

    ModelVersion getModelVersion();

    void upgrade(ModelVersion currentVersion, ActiveObjects ao);
}
