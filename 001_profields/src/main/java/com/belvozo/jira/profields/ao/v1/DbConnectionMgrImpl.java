/*
 * Manages DbConnection rows through the generic manager, refusing deletion while any field still
 * references a connection.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.exception.unchecked.UndeletableEntityException;

@Deprecated
public class DbConnectionMgrImpl extends AoBaseManagerImpl<DbConnection> implements DbConnectionMgr {

	public DbConnectionMgrImpl(ActiveObjects ao) {
		super(ao);
	}

	@Override
	protected Class<DbConnection> getEntityClass() {
		return DbConnection.class;
	}

	@Override
	protected void beforeDelete(DbConnection... entities) {
		// All given connections are checked before ao.delete runs, so one connection in use
		// cancels the whole batch; delete then wraps this exception again.
		for (DbConnection dbConnection : entities) {
			if(dbConnection.getFields().length > 0) {
				throw new UndeletableEntityException(dbConnection.getDbalias());
			}
		}
	}
}
