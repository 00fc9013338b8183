/*
 * Implements the generic manager on ActiveObjects, with each subclass naming its entity through
 * getEntityClass. The unordered and ordered get methods both delegate to the Query overload.
 * delete runs the beforeDelete hook first, which does nothing here.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.exception.unchecked.UndeletableEntityException;

import net.java.ao.Entity;
import net.java.ao.Query;

@Deprecated
public abstract class AoBaseManagerImpl <T extends Entity> implements AoBaseManager<T> {


	protected final ActiveObjects ao;

	public AoBaseManagerImpl(ActiveObjects ao) {
		this.ao = ao;
	}

	protected abstract Class<T> getEntityClass();

	public T create() {
		return ao.create(getEntityClass());
	}

	public void save(T entity) {
		entity.save();
	}

	public T get(int id) {
		return ao.get(getEntityClass(), id);
	}

	public T[] get(Query query) {
		return ao.find(getEntityClass(), query);
	}

	public T[] get() {
		return get(Query.select());
	}

	public T[] get(String orderBy) {
		return get(Query.select().order(orderBy));
	}

	/**
	 * The catch takes any Exception, so a failure from the hook or from ao.delete is wrapped in a
	 * new UndeletableEntityException, even one that is already of that type.
	 */
	public void delete(T... entities) {
		try {
			beforeDelete(entities);
			ao.delete(entities);
		} catch (Exception ex) {
			throw new UndeletableEntityException(ex);
		}
	}

	protected void beforeDelete(T... entities) {}
}
