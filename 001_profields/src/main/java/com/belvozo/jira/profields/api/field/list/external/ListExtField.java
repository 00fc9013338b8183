/*
 * A list parent field that also carries a Connection, a query string and an Integer parent id.
 * getConnectionId exposes an Integer alongside the Connection object itself.
 */
package com.belvozo.jira.profields.api.field.list.external;

import com.belvozo.jira.profields.api.connection.Connection;
import com.belvozo.jira.profields.api.field.list.parent.ListParentField;

public interface ListExtField extends ListParentField {

    Integer getParentId();

    void setParentId(Integer parentId);

    Connection getConnection();

    Integer getConnectionId();

    void setConnection(Connection connection);

    String getQuery();

    void setQuery(String query);
}
