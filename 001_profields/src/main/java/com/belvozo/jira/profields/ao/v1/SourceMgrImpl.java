/*
 * Looks up the Source rows of a field by FIELD_ID, optionally narrowed by CUSTOMID and
 * PARENTCUSTOMID, through the inherited query-based get.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;

import net.java.ao.Query;

@Deprecated
public class SourceMgrImpl extends AoBaseManagerImpl<Source> implements SourceMgr {
	
	public SourceMgrImpl(ActiveObjects ao) {
		super(ao);
	}

	@Override
	protected Class<Source> getEntityClass() {
		return Source.class;
	}

	@Override
	public Source get(Field field, String key, String parentKey) {
		Query query = null;	
        // A null parent key drops the PARENTCUSTOMID condition instead of matching it, so rows
        // under any parent qualify. The first such row is returned, or null when none matches.
        if(parentKey == null){
        	query = Query.select().where(" FIELD_ID = ? AND CUSTOMID =  ? ", field.getID(), key);
        }else{
        	query = Query.select().where(" FIELD_ID = ? AND CUSTOMID =  ? AND PARENTCUSTOMID = ? ", field.getID(), key, parentKey);
        }
		Source[] sources = get(query);
        if(sources.length>0){
        	return sources[0];
        }
        return null;
	}

	@Override
	public Source[] get(Field field) {
		Query query = Query.select().where(" FIELD_ID = ? ", field.getID());
        return get(query);
	}
	
	@Override
	public Source[] get(Field field, String parentKey) {
		Query query = Query.select().where(" FIELD_ID = ? AND PARENTCUSTOMID = ? ", field.getID(), parentKey);
        return get(query);
	}
	
}
