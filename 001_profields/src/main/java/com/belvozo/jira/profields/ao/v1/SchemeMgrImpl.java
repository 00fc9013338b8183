/*
 * Active Objects manager for Scheme rows that collects a scheme's fields from its SchemeField
 * links and checks names against the stored schemes.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;

import java.util.ArrayList;
import java.util.List;

import net.java.ao.Query;

@Deprecated
public class SchemeMgrImpl extends AoBaseManagerImpl<Scheme> implements SchemeMgr {

    public SchemeMgrImpl(ActiveObjects ao) {
		super(ao);
	}
    
	@Override
	protected Class<Scheme> getEntityClass() {
		return Scheme.class;
	}

	@Override
	public List<Field> getFields(Scheme scheme) {
		List<Field> fields = new ArrayList<Field>();
		for(SchemeField schemeField : scheme.getSchemeFields()){
			fields.add(schemeField.getField());
		}
		return fields;
	}

	@Override
	public boolean nameExists(String name) {
		return get(Query.select().where(" NAME = ? ", name)).length > 0;
	}

	@Override
	public boolean nameExists(String name, Integer schemeId) {
		// The row with schemeId is excluded, so a scheme being renamed does not clash with its own
		// current name.
		return get(Query.select().where(" NAME = ? AND ID <> ? ", name, schemeId)).length > 0;
	}
}
