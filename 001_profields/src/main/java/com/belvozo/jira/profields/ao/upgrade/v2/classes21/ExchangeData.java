/*
 * Shared translation table between migration steps: each map links an old v1 id to the id of the
 * row created for it in v2, for connections, fields, layouts and filters. One step fills a map
 * with add and a later step reads it with get. Adding the same old id twice keeps the last new id,
 * and get returns null for an old id that was never migrated.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import java.util.HashMap;

public class ExchangeData {

	private HashMap<Integer, Integer> connections = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> fields = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> layouts = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> filters = new HashMap<Integer, Integer>();

	public void addConnection(final Integer oldId, final Integer newId) {
		this.connections.put(oldId, newId);
	}

	public Integer getConnection(final Integer oldId) {
		return this.connections.get(oldId);
	}

	public void addField(final Integer oldId, final Integer newId) {
		this.fields.put(oldId, newId);
	}

	public Integer getField(final Integer oldId) {
		return this.fields.get(oldId);
	}

	public void addLayout(final Integer oldId, final Integer newId) {
		this.layouts.put(oldId, newId);
	}

	public Integer getLayout(final Integer oldId) {
		return this.layouts.get(oldId);
	}

	public void addFilter(final Integer oldId, final Integer newId) {
		this.filters.put(oldId, newId);
	}

	public Integer getFilter(final Integer oldId) {
		return this.filters.get(oldId);
	}
}
