/*
 * Builder contract for external list fields. It combines the parent-list builder with the public
 * single and multiple external list builders, both typed on Connection. The redeclared setters
 * narrow their return type to ListExtFieldBuilder, so a chain of calls keeps access to every
 * external list setter.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.external;

import com.belvozo.jira.profields.api.connection.Connection;
import com.belvozo.jira.profields.api.field.list.external.multiple.ListExtMultipleFieldBuilder;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentFieldBuilder;

public interface ListExtFieldBuilder extends ListParentFieldBuilder, 
                                             com.belvozo.jira.profields.api.field.list.external.ListExtFieldBuilder<Connection>,
                                             ListExtMultipleFieldBuilder<Connection> 
{

    @Override
    Integer getParentId();

    @Override
    ListExtFieldBuilder setParentId(Integer parentId);

    @Override
    Connection getConnection();

    @Override
    ListExtFieldBuilder setConnection(Connection connection);

    @Override
    String getQuery();

    @Override
    ListExtFieldBuilder setQuery(String query);

}
