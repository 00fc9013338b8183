/*
 * Stores and reads string key/value configuration rows through the shared base manager. Writes
 * check the key with commons-lang Validate, so a blank key throws IllegalArgumentException before
 * any database call, while reads with a blank key return null without running a query. Lookups
 * filter on KEY with a bound parameter and take the first match. The stream variants load only the
 * two listed columns.
 */
package com.belvozo.jira.profields.ao.v2.configuration;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import net.java.ao.DBParam;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.configuration.AOConfiguration.COLUMN_KEY;
import static com.belvozo.jira.profields.ao.v2.configuration.AOConfiguration.COLUMN_VALUE;

/**
 * Key/value configuration. A blank key is rejected on write and finds nothing on read.
 */
@HistoricalClass
public class ConfigurationMgrImpl extends AoBaseManagerImpl<AOConfiguration, String> implements ConfigurationMgr {

	/**
	 * Where clause with one bound parameter, so the key is never spliced into the SQL text.
	 */
	private static final String QUERY_KEY = " " + COLUMN_KEY + " = ? ";

	/**
	 * The columns the stream reads load; both are listed so a streamed entity still carries its
	 * value.
	 */
	private static final String[] ALL_FIELDS = {
			COLUMN_KEY,
			COLUMN_VALUE
	};

	public ConfigurationMgrImpl(ActiveObjects ao) {
		super(ao);
	}

	@Override
	@HistoricalMethod
	public AOConfiguration create(String keyName) {
		Validate.isTrue(StringUtils.isNotBlank(keyName), "Configuration key is required");
		// Only the key is set, so the value column holds whatever the database gives a new row
		// until save is called.
		return super.create(new DBParam(COLUMN_KEY, keyName));
	}

	@Override
	@HistoricalMethod
	public AOConfiguration create(String keyName, String keyValue) {
		Validate.isTrue(StringUtils.isNotBlank(keyName), "Configuration key is required");
		return super.create(new DBParam(COLUMN_KEY, keyName), new DBParam(COLUMN_VALUE, keyValue));
	}

	@Override
	@HistoricalMethod(action = HistoricalOperation.UPDATE)
	public void save(AOConfiguration configuration) {
		// A null entity and an entity with a blank key fail the same check, so nothing reaches the
		// database without a key.
		Validate.isTrue(configuration != null && StringUtils.isNotBlank(configuration.getKey()), "Configuration key is required");
		super.save(configuration);
	}

	@Override
	@HistoricalMethod(action = HistoricalOperation.DELETE)
	public void delete(AOConfiguration... configuration) {
		super.delete(configuration);
	}

	@Override
	public AOConfiguration getConfiguration(String keyName) {
		// first returns null for an empty result, so an unknown key and a blank key give the same
		// null.
		return StringUtils.isBlank(keyName) ? null : first(getByFilter(QUERY_KEY, keyName));
	}

	@Override
	public AOConfiguration getConfigurationWithStream(String keyName) {
		return StringUtils.isBlank(keyName) ? null : first(getByFilterWithStream(QUERY_KEY, keyName));
	}

	@Override
	public String getValue(String keyName) {
		AOConfiguration configuration = getConfiguration(keyName);
		// A null here can mean either a missing row or a row whose value is null.
		return configuration == null ? null : configuration.getValue();
	}

	@Override
	public String getValueWithStream(String keyName) {
		AOConfiguration configuration = getConfigurationWithStream(keyName);
		return configuration == null ? null : configuration.getValue();
	}

	@Override
	public boolean existKey(String keyName) {
		// Uses the full-entity read; true only when some row has exactly this key.
		return getConfiguration(keyName) != null;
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
