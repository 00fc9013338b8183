package com.belvozo.jira.profields.impl.connection.type.database;

import com.belvozo.jira.profields.impl.connection.type.ConnectionFacade;

/**
 * Expanded facade for DB connections.
 *
 * @see ConnectionFacade
 */
public interface DBFacade extends ConnectionFacade{
}
