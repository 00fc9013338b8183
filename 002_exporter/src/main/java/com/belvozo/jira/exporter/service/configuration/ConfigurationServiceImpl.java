/*
 * Stores exporter settings as key/value rows through ConfigurationMgr, with each setting named by
 * a KeyOfConfiguration key and its value kept as text. Limits are parsed from and written as
 * decimal strings, and the analytics flag as "true" or "false". Writers update the existing row
 * when one is found and create a row otherwise. Failures on the public paths are logged and
 * rethrown as ConfigurationException.
 */
package com.belvozo.jira.exporter.service.configuration;

import com.belvozo.jira.exporter.ao.configuration.AOConfiguration;
import com.belvozo.jira.exporter.ao.configuration.ConfigurationMgr;
import com.belvozo.jira.exporter.exception.unchecked.ConfigurationException;
import com.belvozo.jira.exporter.service.configuration.type.KeyOfConfiguration;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationServiceImpl implements ConfigurationService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private ConfigurationMgr configurationMgr;

    public ConfigurationServiceImpl(final ConfigurationMgr configurationMgr) {
        this.configurationMgr = configurationMgr;
    }

    @Override
    public Long getIssueLimit() {
        return getLimitInConfiguration(KeyOfConfiguration.ISSUE_LIMIT.getKey());
    }

    @Override
    public void setIssueLimit(final Long limit) {
        setLimitInConfiguration(limit, KeyOfConfiguration.ISSUE_LIMIT.getKey());
    }


    @Override
    public boolean isAnalyticsPermission() {
        try {
            // A missing row counts as permission granted. A stored value counts as true only if
            // Boolean.valueOf accepts it, so "TRUE" reads true while "yes" or a blank value reads
            // false.
            return hasTrueValue(getConfigurationInStore(KeyOfConfiguration.ANALYTICS_PERMISSION.getKey()), true);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    @Override
    public void setAnalyticsPermission(final boolean analyticsPermission) {
        try {
            setAnalyticsPermissionInConfiguration(analyticsPermission);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    @Override
    public Long getSchedulesLimit() {
        return getLimitInConfiguration(KeyOfConfiguration.SCHEDULES_LIMIT.getKey());
    }

    @Override
    public void setSchedulesLimit(final Integer limit) {
        setLimitInConfiguration(Long.valueOf(limit), KeyOfConfiguration.SCHEDULES_LIMIT.getKey());
    }

    /**
     * Returns null when the row is absent or its value is blank. A non-numeric value such as "10a"
     * makes Long.parseLong throw, and that surfaces as ConfigurationException.
     */
    private Long getLimitInConfiguration(final String key) {
        try {
            AOConfiguration configuration = getConfigurationInStore(key);
            return configuration != null && !StringUtils.isBlank(configuration.getValue())
                    ? Long.parseLong(configuration.getValue()) : null;
        }  catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    private void setLimitInConfiguration(final Long limit, final String key) {
        try {
            // A null limit is written as "0", so reading it back returns 0 rather than null.
            String limitStr = limit == null ? "0" : Long.toString(limit);
            // Updates first and creates only on a null result, so a save for an existing key
            // changes that row instead of creating another.
            AOConfiguration configuration = changeValueConfigurationInStore(key, limitStr);
            if (configuration == null) {
                createConfigurationInStore(key, limitStr);
            }
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    private void setAnalyticsPermissionInConfiguration(final Boolean analyticsPermission) {
        String key = KeyOfConfiguration.ANALYTICS_PERMISSION.getKey();
        String permissionStr = Boolean.toString(analyticsPermission);
        AOConfiguration configuration = changeValueConfigurationInStore(key, permissionStr);
        if (configuration == null) {
            createConfigurationInStore(key, permissionStr);
        }
    }

    /**
     * Returns the row it changed, or null when no row holds the key; callers use that null to
     * decide whether to create one.
     */
    private AOConfiguration changeValueConfigurationInStore(final String key, final String value) {
        AOConfiguration configuration = getConfigurationInStore(key);
        if (configuration != null) {
            configuration.setValue(value);
            configurationMgr.save(configuration);
        }
        return configuration;
    }

    private AOConfiguration getConfigurationInStore(final String key) {
        return configurationMgr.getConfiguration(key);
    }

    private AOConfiguration createConfigurationInStore(final String key, final String value) {
        return configurationMgr.create(key, value);
    }

    /**
     * notFoundTrue supplies the answer only when no row exists.
     */
    private boolean hasTrueValue(final AOConfiguration configuration, final boolean notFoundTrue) {
        return  configuration == null ? notFoundTrue : Boolean.valueOf(configuration.getValue());
    }
}
