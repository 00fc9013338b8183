/*
 * Creates, saves and reads configuration entries by key through the base Active Objects manager.
 * Writes reject a null or blank key with IllegalArgumentException, while reads return null for a
 * blank key or a missing row. Each read comes in two forms: getConfiguration goes through
 * getByFilter, which also takes and clears any values replacePlaceholderWithData left on this
 * thread. The WithStream form streams an explicit query over the same KEY and VALUE columns.
 */
package com.belvozo.jira.exporter.ao.configuration;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.exporter.ao.AoBaseManagerImpl;

import net.java.ao.DBParam;
import net.java.ao.Query;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Manager and CRUD operations for AOConfiguration. A blank key is rejected on write and finds
 * nothing on read.
 */
public class ConfigurationMgrImpl extends AoBaseManagerImpl<AOConfiguration, String> implements ConfigurationMgr {

    /**
     * This clause binds exactly one parameter, the key, and its padding spaces let it be joined to
     * other text.
     */
    private static final String QUERY_KEY = " " + AOConfiguration.COLUMN_KEY + " = ? ";

    private static final String[] ALL_FIELDS = {
            AOConfiguration.COLUMN_KEY,
            AOConfiguration.COLUMN_VALUE
    };

    public ConfigurationMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    @Override
    public AOConfiguration create(String key) {
        Validate.isTrue(StringUtils.isNotBlank(key), "Configuration key is required");
        return super.create(new DBParam(AOConfiguration.COLUMN_KEY, key));
    }

    @Override
    public AOConfiguration create(String key, String value) {
        Validate.isTrue(StringUtils.isNotBlank(key), "Configuration key is required");
        return super.create(new DBParam(AOConfiguration.COLUMN_KEY, key), new DBParam(AOConfiguration.COLUMN_VALUE, value));
    }

    @Override
    public void save(AOConfiguration configuration) {
        // The null check runs first, so a null entity raises the same IllegalArgumentException as
        // a blank key rather than a NullPointerException.
        Validate.isTrue(configuration != null && StringUtils.isNotBlank(configuration.getKey()), "Configuration key is required");
        super.save(configuration);
    }

    @Override
    public AOConfiguration getConfiguration(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        AOConfiguration[] configurations = super.getByFilter(QUERY_KEY, key);
        // The key is the primary key, so at most one row matches and the first is returned.
        return configurations.length > 0 ? configurations[0] : null;
    }

    @Override
    public AOConfiguration getConfigurationWithStream(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        // Both columns are named in the select, so the streamed entity carries the value that
        // getValueWithStream reads.
        AOConfiguration[] configurations = super.getWithStream(Query.select(String.join(",", ALL_FIELDS)).where(QUERY_KEY, key));
        return configurations.length > 0 ? configurations[0] : null;
    }

    @Override
    public String getValue(String key) {
        AOConfiguration configuration = getConfiguration(key);
        return configuration == null ? null : configuration.getValue();
    }

    @Override
    public String getValueWithStream(String key) {
        AOConfiguration configuration = getConfigurationWithStream(key);
        return configuration == null ? null : configuration.getValue();
    }

    @Override
    public boolean existKey(String key) {
        // A row whose value is null still counts as existing, although getValue returns null for
        // it.
        return getConfiguration(key) != null;
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOConfiguration> getEntityClass() {
        return AOConfiguration.class;
    }
}
