/*
 * Data access contract for AOLayout entities keyed by Integer ids: create, save, look up or test a
 * name, and delete.
 */
package com.belvozo.jira.profields.ao.v2.layout;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;

public interface LayoutMgr extends AoBaseManager<AOLayout,Integer> {

	AOLayout create(String name, String description);

	void save(AOLayout aoLayout);

	AOLayout getByName(String layoutName);

	boolean nameExist(String layoutName);

	void delete(AOLayout... layouts);

}
