/*
 * Manager for stored database connections, adding nothing to the generic manager.
 */
package com.belvozo.jira.profields.ao.v1;

@Deprecated
public interface DbConnectionMgr extends AoBaseManager<DbConnection> {

}
