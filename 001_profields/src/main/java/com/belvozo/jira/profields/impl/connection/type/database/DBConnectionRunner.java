/*
 * Marker for the runner type of database connections; it adds nothing to ConnectionRunnerType.
 */
package com.belvozo.jira.profields.impl.connection.type.database;

import com.belvozo.jira.profields.impl.connection.action.run.ConnectionRunnerType;

public interface DBConnectionRunner extends ConnectionRunnerType {

	
	
}
