/*
 * Internal contract for external list fields. It combines the parent-list field with the public
 * single and multiple external list contracts. The redeclared members restate parent id,
 * connection and query accessors that the extended interfaces already carry, and ListExtFieldImpl
 * implements each of them once.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.external;

import com.belvozo.jira.profields.api.connection.Connection;
import com.belvozo.jira.profields.api.field.list.external.multiple.ListExtMultipleField;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;

public interface ListExtField extends ListParentField,
                                      com.belvozo.jira.profields.api.field.list.external.ListExtField, 
                                      ListExtMultipleField
{

    @Override
    Integer getParentId();

    @Override
    void setParentId(Integer parentId);

    @Override
    Connection getConnection();

    @Override
    Integer getConnectionId();

    @Override
    void setConnection(Connection connection);

    @Override
    String getQuery();

    @Override
    void setQuery(String query);

}
