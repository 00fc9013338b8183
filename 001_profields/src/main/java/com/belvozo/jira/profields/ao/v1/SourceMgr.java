package com.belvozo.jira.profields.ao.v1;

@Deprecated
public interface SourceMgr extends AoBaseManager<Source> {

	/**
	 * Returns the first match, or null if none.
	 */
	Source get(Field field, String key, String parentKey);

	Source[] get(Field field);

	/**
	 * The string is matched against PARENTCUSTOMID.
	 */
	Source[] get(Field field, String parentKey);

}
