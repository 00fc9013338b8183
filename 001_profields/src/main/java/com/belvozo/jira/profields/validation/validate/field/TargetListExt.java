/*
 * Adds a query and a connection, both as an object and as an id, to a parent-list field target.
 */
package com.belvozo.jira.profields.validation.validate.field;

import com.belvozo.jira.profields.api.connection.Connection;

public interface TargetListExt extends TargetParentList {

    String getQuery();

    Connection getConnection();

    Integer getConnectionId();
}
