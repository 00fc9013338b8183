/*
 * Keeps migration state in Jira application properties. The current version is read under the
 * table prefix supplied by the integrity provider, and the last version under that prefix plus
 * "_LAST". Migration counts as complete when the two strings are equal.
 */
package com.belvozo.jira.profields.integrity;

import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.belvozo.jira.profields.integrity.provider.IntegrityProvider;

import org.apache.commons.lang3.StringUtils;

public class MigrationCheckerImpl implements MigrationChecker {

    /**
     * For example, a prefix of AO_ABC gives the key AO_ABC_LAST.
     */
    private static final String LAST_VERSION_TEMPLATE = "%s_LAST";

    private final ApplicationProperties applicationProperties;
    private IntegrityProvider integrityProvider;

    public MigrationCheckerImpl(ApplicationProperties applicationProperties, IntegrityProvider integrityProvider) {
        this.applicationProperties = applicationProperties;
        this.integrityProvider = integrityProvider;
    }

    private String getAOVersionPropertyKey() {
        return integrityProvider.getActiveObjectsTablePrefix();
    }

    private String getLastVersionPropertyKey() {
        return String.format(LAST_VERSION_TEMPLATE, getAOVersionPropertyKey());
    }

    @Override
    public String getAOVersion() {
        return this.applicationProperties.getDefaultBackedString(getAOVersionPropertyKey());
    }

    @Override
    public void setLastVersion(ModelVersion version) {
        // A null version is ignored, and any last version already stored is left as it was.
        if (version == null) {
            return;
        }
        this.applicationProperties.setString(getLastVersionPropertyKey(), version.toString());
    }

    @Override
    public String getLastVersion() {
        return this.applicationProperties.getString(getLastVersionPropertyKey());
    }

    @Override
    public boolean isComplete() {
        // StringUtils.equals treats two nulls as equal, so isComplete is true when neither
        // property has been set.
        return StringUtils.equals(getAOVersion(), getLastVersion());
    }
}
