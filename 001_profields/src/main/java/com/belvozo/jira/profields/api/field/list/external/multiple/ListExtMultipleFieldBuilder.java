/*
 * Builder contract for the multiple external list field. It redeclares the inherited setters with
 * ListExtMultipleFieldBuilder as their return type, so chained calls keep the narrower builder
 * type.
 */
package com.belvozo.jira.profields.api.field.list.external.multiple;

import com.belvozo.jira.profields.api.connection.Connection;
import com.belvozo.jira.profields.api.field.list.external.ListExtFieldBuilder;

public interface ListExtMultipleFieldBuilder<T extends Connection> extends ListExtFieldBuilder<T> {

    Integer getParentId();

    ListExtMultipleFieldBuilder setParentId(Integer parentId);

    Connection getConnection();

    /**
     * Still takes only the T subtype of Connection fixed by the type parameter.
     */
    ListExtMultipleFieldBuilder setConnection(T connection);

    String getQuery();

    ListExtMultipleFieldBuilder setQuery(String query);
}
