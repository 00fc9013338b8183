/*
 * Exposes typed settings over the key/value store: update and delete flags, a primary group, a
 * sort type, a project-admin scheme-change flag, and analytics properties under caller-chosen
 * keys.
 */
package com.belvozo.jira.profields.ao.v1;

import com.belvozo.jira.profields.ao.helper.SortType;

@Deprecated
public interface ConfigurationMgr extends AoKeyValueManager<Configuration> {

	void setUpdateOnChange(final Boolean update);
	Boolean isUpdateOnChange();
	void setDeleteOnChange(final Boolean delete);
	Boolean isDeleteOnChange();
	String getPrimaryGroup();
	void setPrimaryGroup(final String group);
	SortType getSortType();
	void setSortType(SortType sortType);
	Boolean hasProjectAdminChangeSchemePermission();
	void setProjectAdminChangeSchemePermission(final Boolean hasPermission);
	String getAnalyticsProperty(final String key);
	void setAnalyticsProperty(final String key, final String value);
}
