/*
 * Keeps settings as one ActiveObjects row per key, found with a KEYNAME equality query. Reads and
 * writes both go through the private lookup, which creates and saves a row for an unknown key, so
 * even a read can insert.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;

import net.java.ao.Query;

@Deprecated
public abstract class AoKeyValueManagerImpl <T extends AoKeyValue> implements AoKeyValueManager<T> {

	private static final String WHERE_CLAUSE = " KEYNAME = ? ";
	protected final ActiveObjects ao;

	public AoKeyValueManagerImpl(ActiveObjects ao) {
		this.ao = ao;
	}

	protected abstract Class<T> getEntityClass();

	public String get(final String key, final String defaultValue) {
		T entity = get(key);
		// A missing value is replaced by the default and saved, so later reads return it without
		// needing the default again.
		if(entity.getValue() == null) {
			entity.setValue(defaultValue);
			entity.save();
		}
		return entity.getValue();
	}

	public void set(final String key, final String value) {
		T entity = get(key);
		entity.setValue(value);
		entity.save();
	}

	private T get(final String key) {
		T[] results = ao.find(getEntityClass(), Query.select()
				.where(WHERE_CLAUSE, key));
		T entity;
		if (results.length == 0) {
			entity = create(key);
		} else {
			// If several rows share a key, only the first result returned is used.
			entity = results[0];
		}
		return entity;
	}

	private T create(final String key) {
		T entity = ao.create(getEntityClass());
		entity.setKeyname(key);
		entity.save();
		return entity;
	}
}
