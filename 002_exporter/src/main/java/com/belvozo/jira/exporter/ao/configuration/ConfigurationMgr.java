package com.belvozo.jira.exporter.ao.configuration;

import com.belvozo.jira.exporter.ao.AoBaseManager;

/**
 * AO manager interface. Provide CRUD operations and customized queries.
 */
public interface ConfigurationMgr extends AoBaseManager<AOConfiguration, String> {

    /**
     * Creates a new record in db with the `key`.
     *
     * @param key
     * @return
     */
    AOConfiguration create(String key);

    /**
     * Creates a new record in db with the `key` and `value`.
     *
     * @param key
     * @param value
     * @return
     */
    AOConfiguration create(String key, String value);

    /**
     * Persists the object in the global scenario.
     *
     * @param configuration
     */
    void save(AOConfiguration configuration);

    /**
     * Gets active object from db.
     *
     * @param key
     * @return
     */
    AOConfiguration getConfiguration(String key);

    /**
     * Gets active object from db as stream.
     *
     * @param key
     * @return
     */
    AOConfiguration getConfigurationWithStream(String key);

    /**
     * Get the attribute value of the key.
     *
     * @param key
     * @return
     */
    String getValue(String key);

    /**
     * Get the attribute value of the key.
     *
     * @param key
     * @return
     */
    String getValueWithStream(String key);

    /**
     * Returns true if the key is in db.
     *
     * @param key
     * @return
     */
    boolean existKey(String key);

    /**
     * Delete the configuration.
     *
     * @param configurations
     */
    void delete(AOConfiguration... configurations);
}
