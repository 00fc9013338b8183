/*
 * Declares generic lookup, creation, saving and deletion for one ActiveObjects entity type.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;
import net.java.ao.Query;

@Deprecated
public interface AoBaseManager <T extends Entity> {

	T get(int id);
	T[] get(Query query);
	T[] get();
	T[] get(String orderBy);
	void delete(T... entities);
	T create();
	void save(T entity);
}
