/*
 * Maps each typed setting onto a string row in the Configuration key/value table. Booleans are
 * stored as "1" or "0"; a getter returns true only when the stored text equals "1", and the
 * Boolean setters store "0" for null. The sort type is stored as its numeric id in text and parsed
 * back through SortType.get. Analytics properties share the table under a fixed prefix plus the
 * caller's key. Every getter goes through the inherited get, so its default is written to the
 * table on first read.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.helper.SortType;

@Deprecated
public class ConfigurationMgrImpl extends AoKeyValueManagerImpl<Configuration> implements ConfigurationMgr {

	private static final String TRUE = "1";
	private static final String FALSE = "0";
	private static final String UPDATE_ON_CHANGE_KEY = "UpdateProjectVal";
	private static final String UPDATE_ON_CHANGE_DEFAULT_VALUE = "0";
	private static final String DELETE_ON_CHANGE_KEY = "DeleteProjectVal";
	private static final String DELETE_ON_CHANGE_DEFAULT_VALUE = "0";
	private static final String PRIMARY_GROUP_KEY = "PrimaryGroup";
	private static final String PRIMARY_GROUP_DEFAULT_VALUE = "";
	private static final String SORT_TYPE_KEY = "SortType";
	/**
	 * A fresh installation stores GLOBAL's id, as text, on its first read.
	 */
	private static final String SORT_TYPE_DEFAULT_VALUE = SortType.GLOBAL.getId().toString();

	private static final String CHANGE_SCHEME_BY_PROJECT_ADMIN_KEY = "projectAdminChangeScheme";
	private static final String CHANGE_SCHEME_BY_PROJECT_ADMIN_DEFAULT_VALUE = "0";

	private static final String DEMO_PROJECT_CONFIG_KEY = "demoProjectConfig";
	private static final String DEMO_PROJECT_CONFIG_KEY_DEFAULT_VALUE = "{}";

	private static final String ANALYTICS_PROPERTY_PREFIX_KEY = "analytics.property.";
	private static final String ANALYTICS_PROPERTY_KEY_DEFAULT_VALUE = "";

	public ConfigurationMgrImpl(ActiveObjects ao) {
		super(ao);
	}

	@Override
	protected Class<Configuration> getEntityClass() {
		return Configuration.class;
	}

	@Override
	public Boolean isUpdateOnChange() {
		return get(UPDATE_ON_CHANGE_KEY, UPDATE_ON_CHANGE_DEFAULT_VALUE).equals(TRUE);
	}

	@Override
	public void setUpdateOnChange(Boolean update) {
		// A null argument is treated as false and stored as "0".
		if(update == null) update = false;
		set(UPDATE_ON_CHANGE_KEY, update? TRUE : FALSE);
	}

	@Override
	public Boolean isDeleteOnChange() {
		return get(DELETE_ON_CHANGE_KEY, DELETE_ON_CHANGE_DEFAULT_VALUE).equals(TRUE);
	}

	@Override
	public void setDeleteOnChange(Boolean delete) {
		if(delete == null) delete = false;
		set(DELETE_ON_CHANGE_KEY, delete? TRUE : FALSE);
	}

	@Override
	public String getPrimaryGroup() {
		return get(PRIMARY_GROUP_KEY, PRIMARY_GROUP_DEFAULT_VALUE);
	}

	@Override
	public void setPrimaryGroup(String group) {
		set(PRIMARY_GROUP_KEY, group);
	}

	@Override
	public SortType getSortType() {
		// Parsing expects the stored text to be an integer id; non-numeric text makes parseInt
		// throw NumberFormatException.
		return SortType.get(Integer.parseInt(get(SORT_TYPE_KEY, SORT_TYPE_DEFAULT_VALUE)));
	}

	@Override
	public void setSortType(SortType sortType) {
		set(SORT_TYPE_KEY, sortType.getId().toString());
	}

	@Override
	public Boolean hasProjectAdminChangeSchemePermission() {
		return get(CHANGE_SCHEME_BY_PROJECT_ADMIN_KEY, CHANGE_SCHEME_BY_PROJECT_ADMIN_DEFAULT_VALUE).equals(TRUE);
	}

	@Override
	public void setProjectAdminChangeSchemePermission(Boolean hasPermission) {
		if(hasPermission == null) hasPermission = false;
		set(CHANGE_SCHEME_BY_PROJECT_ADMIN_KEY, hasPermission? TRUE : FALSE);
	}

	@Override
	public String getAnalyticsProperty(final String key) {
		// Key "k" is stored as "analytics.property.k"; an unknown property is saved as an empty
		// string and returned as one.
		return get(ANALYTICS_PROPERTY_PREFIX_KEY + key, ANALYTICS_PROPERTY_KEY_DEFAULT_VALUE);
	}

	@Override
	public void setAnalyticsProperty(final String key, final String value) {
		set(ANALYTICS_PROPERTY_PREFIX_KEY + key, value);
	}

}
