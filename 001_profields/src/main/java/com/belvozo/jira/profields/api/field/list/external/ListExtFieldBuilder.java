/*
 * Builder contract for external list fields, typed by the Connection subtype it accepts. Its
 * setters return ListExtFieldBuilder so calls chain.
 */
package com.belvozo.jira.profields.api.field.list.external;

import com.belvozo.jira.profields.api.connection.Connection;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentFieldBuilder;

public interface ListExtFieldBuilder<T extends Connection> extends ListParentFieldBuilder {

    Integer getParentId();

    ListExtFieldBuilder setParentId(Integer parentId);

    Connection getConnection();

    /**
     * Accepts only the T subtype of Connection, although getConnection returns a plain Connection.
     */
    ListExtFieldBuilder setConnection(T connection);

    String getQuery();

    ListExtFieldBuilder setQuery(String query);
}
