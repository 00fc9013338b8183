/*
 * Persists four settings as string key/value rows through ConfigurationMgr: the
 * permission-for-everyone flag, the analytics permission flag, the last analytics send time and
 * the default layout id. Each public method delegates to a private helper, logs any exception and
 * rethrows it wrapped in ConfigurationException. Every write is an upsert that updates and saves
 * the existing row for the key, or creates one when none exists. On read, both flags default to
 * true when their row is absent, while the time and the layout read as null when the row is absent
 * or blank.
 */
package com.belvozo.jira.profields.impl.configuration;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.configuration.AOConfiguration;
import com.belvozo.jira.profields.ao.v2.configuration.ConfigurationMgr;
import com.belvozo.jira.profields.ao.v2.permission.PermissionMgr;
import com.belvozo.jira.profields.api.configuration.ConfigurationService;
import com.belvozo.jira.profields.exception.unchecked.ConfigurationException;
import com.belvozo.jira.profields.impl.configuration.type.KeyOfConfiguration;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ConfigurationServiceImpl implements ConfigurationService {

    private static final Logger LOGGER = Logger.getLogger(ConfigurationServiceImpl.class);
    /**
     * Despite its name this is not ISO-8601: a space separates date and time and milliseconds are
     * always three digits. Stored values are parsed with the same pattern, so changing it breaks
     * reading rows that already exist.
     */
    private static final String ISO_LOCAL_DATE_TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    private I18nHelper i18nHelper;

    private ConfigurationMgr configurationMgr;

    private PermissionMgr permissionMgr;

    public ConfigurationServiceImpl(com.atlassian.jira.util.I18nHelper i18nHelper, ConfigurationMgr configurationMgr, PermissionMgr permissionMgr) {
        this.i18nHelper = i18nHelper;
        this.configurationMgr = configurationMgr;
        this.permissionMgr = permissionMgr;
    }

    @Override
    public boolean isPermissionForAll() {
        try {
            // A missing row counts as enabled, so this permission is on until someone stores
            // false.
            return hasTrueValue(getConfigurationInStore(KeyOfConfiguration.PERMISSION_FOR_EVERYONE.getKey()));
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    @Override
    public void setPermissionForAll(boolean enabled) {
        try {
            setPermissionForAllInConfiguration(enabled);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    @Override
    public boolean isPermissionForAnalytics() {
        try {
            return hasTrueValue(this.getConfigurationInStore(KeyOfConfiguration.PERMISSION_FOR_ANALYTICS.getKey()));
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    @Override
    public void setPermissionForAnalytics(boolean enabled) {
        try {
            setPermissionForAnalyticsInConfiguration(enabled);
        } catch(Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    @Override
    public LocalDateTime getLastTimeOfAnalytics() {
        try {
            return getLastTimeInConfiguration();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    @Override
    public void setLastTimeOfAnalytics(LocalDateTime date) {
        try {
            setLastTimeInConfiguration(date);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    @Override
    public Integer getDefaultLayout() {
        try {
            AOConfiguration configuration = this.getConfigurationInStore(KeyOfConfiguration.DEFAULT_LAYOUT.getKey());
            // A null or blank value gives null. Text that is not an integer makes parseInt throw,
            // which surfaces as ConfigurationException.
            return (configuration != null && !StringUtils.isBlank(configuration.getValue())) ? Integer.parseInt(configuration.getValue()) : null;
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    @Override
    public void setDefaultLayout(Integer idLayout) {
        try {
            setDefaultLayoutInConfiguration(idLayout);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ConfigurationException(ex);
        }
    }

    private void setPermissionForAllInConfiguration(Boolean enabled) {
        String key = KeyOfConfiguration.PERMISSION_FOR_EVERYONE.getKey();
        String enabledStr = Boolean.toString(enabled);
        // A null result means no row exists for the key, so one is created with the same value.
        AOConfiguration configuration = changeValueConfigurationInStore(key, enabledStr);
        if (configuration == null) {
            createConfigurationInStore(key, enabledStr);
        }
    }

    private void setPermissionForAnalyticsInConfiguration(Boolean enabled) {
        String key = KeyOfConfiguration.PERMISSION_FOR_ANALYTICS.getKey();
        String enabledStr = Boolean.toString(enabled);
        AOConfiguration configuration = changeValueConfigurationInStore(key, enabledStr);
        if (configuration == null) {
            createConfigurationInStore(key, enabledStr);
        }
    }

    private void setLastTimeInConfiguration(LocalDateTime date) {
        String key = KeyOfConfiguration.LAST_TIME_OF_SENT_ANALYTICS.getKey();
        // The time is stored as text in the fixed pattern, for example with a trailing ".050" for
        // 50 ms, which getLastTimeInConfiguration parses back.
        String dateStr = DateTimeFormatter.ofPattern(ISO_LOCAL_DATE_TIME).format(date);
        AOConfiguration configuration = this.changeValueConfigurationInStore(key, dateStr);
        if (configuration == null) {
            createConfigurationInStore(key, dateStr);
        }
    }

    private void setDefaultLayoutInConfiguration(Integer idLayout) {
        String key = KeyOfConfiguration.DEFAULT_LAYOUT.getKey();
        // A null id is stored as a null value, which getDefaultLayout later reads back as null
        // thanks to its blank check.
        String idLayoutStr = (idLayout == null) ? null : Integer.toString(idLayout);
        AOConfiguration configuration = this.changeValueConfigurationInStore(key, idLayoutStr);
        if (configuration == null) {
            this.createConfigurationInStore(key, idLayoutStr);
        }
    }

    /**
     * Returns the updated row, or null when the key has no row. The set helpers rely on that null
     * to decide whether to create one.
     */
    private AOConfiguration changeValueConfigurationInStore(String key, String value) {
        AOConfiguration configuration = getConfigurationInStore(key);
        if (configuration != null) {
            configuration.setValue(value);
            this.configurationMgr.save(configuration);
        }
        return configuration;
    }

    private AOConfiguration getConfigurationInStore(String key) {
        return this.configurationMgr.getConfiguration(key);
    }

    private AOConfiguration createConfigurationInStore(String key, String value) {
        return this.configurationMgr.create(key, value);
    }

    private boolean hasTrueValue(AOConfiguration configuration) {
        // An absent row reads as true. Otherwise only the text "true", in any letter case, gives
        // true, so "TRUE" is true while "yes" or a null value is false.
        return (configuration == null) ? true : Boolean.valueOf(configuration.getValue());
    }

    private LocalDateTime getLastTimeInConfiguration() {
        AOConfiguration configuration = getConfigurationInStore(KeyOfConfiguration.LAST_TIME_OF_SENT_ANALYTICS.getKey());
        // The stored text must match the pattern exactly, or parse throws and the public getter
        // reports ConfigurationException.
        return (configuration != null && !StringUtils.isBlank(configuration.getValue())) ? LocalDateTime.parse(configuration.getValue(), DateTimeFormatter.ofPattern(ISO_LOCAL_DATE_TIME)) : null;
    }
}
