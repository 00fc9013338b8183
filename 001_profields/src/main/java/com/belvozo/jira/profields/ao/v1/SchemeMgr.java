/*
 * Declares lookups over Scheme entities: the fields a scheme holds, and name-uniqueness checks.
 */
package com.belvozo.jira.profields.ao.v1;

import java.util.List;

@Deprecated
public interface SchemeMgr extends AoBaseManager<Scheme> {

	public List<Field> getFields(Scheme scheme);

	public boolean nameExists(String name);

	public boolean nameExists(String name, Integer schemeId);

}
