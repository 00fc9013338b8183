/*
 * Builder for a new external list field. It starts from an empty ListExtModelData and records the
 * parent list, custom id flag, connection, query and project role the caller chooses. Checks are
 * left to ValidatorListExt, which it names to the abstract base. Every setter writes into that one
 * model and returns this builder, so the values set along a chain end up together in the same
 * data.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.external;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.api.connection.Connection;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.AbstractFieldBuilder;
import com.belvozo.jira.profields.impl.field.type.listfield.ListFieldBuilder;
import com.belvozo.jira.profields.validation.validate.field.TargetListExt;
import com.belvozo.jira.profields.validation.validate.field.ValidatorListExt;

public class ListExtFieldBuilderImpl extends AbstractFieldBuilder<ListFieldBuilder> implements ListExtFieldBuilder, TargetListExt {

    public ListExtFieldBuilderImpl(FieldType type) {
        super(ValidatorListExt.class, type, new ListExtModelData());
    }

    @Override
    public Integer getParentId() {
        // The builder's parent id is stored in the model as the parent list id.
        return getModel().getParentListId();
    }

    @Override
    public ListExtFieldBuilder setParentId(Integer id) {
        getModel().setParentListId(id);
        return this;
    }

    @Override
    public boolean hasCustomIds() {
        return getModel().getCustomIds();
    }

    /**
     * Shares its name with the getter above. The boolean argument makes it the setter, and it
     * returns the builder for chaining.
     */
    @Override
    public ListExtFieldBuilder hasCustomIds(boolean value) {
        getModel().setCustomIds(value);
        return getInstance();
    }

    @Override
    public Integer getConnectionId() {
        // When a Connection object has been set, its id wins over any id given through
        // setConnectionId.
        return getModel().getConnectionId();
    }

    /**
     * Declared on no interface here, so it is reachable only through the concrete builder type.
     * Both null and 0 are stored as no connection.
     */
    public ListExtFieldBuilder setConnectionId(Integer id) {
        getModel().setConnectionId(id);
        return getInstance();
    }

    @Override
    public Connection getConnection() {
        return getModel().getConnection();
    }

    @Override
    public ListExtFieldBuilder setConnection(Connection connection) {
        getModel().setConnection(connection);
        return getInstance();
    }

    @Override
    public String getQuery() {
        return getModel().getQuery();
    }

    @Override
    public ListExtFieldBuilder setQuery(String query) {
        getModel().setQuery(query);
        return getInstance();
    }
    
    @Override
    public Long getProjectRoleId() {
        return getModel().getProjectRoleId();
    }

    @Override
    public ListExtFieldBuilder setProjectRole(ProjectRole projectRole) {
        getModel().setProjectRole(projectRole);
        return getInstance();
    }

    @Override
    public ListExtFieldBuilder setNobodyAsProjectRole() {
        getModel().setNobodyAsProjectRole();
        return getInstance();
    }

    @Override
    public ListExtFieldBuilder setProjectRoleId(Long id) {
        getModel().setProjectRoleId(id);
        return getInstance();
    }    

    @Override
    public ListExtModelData getModel() {
        return (ListExtModelData) super.getModel();
    }

    @Override
    protected ListExtFieldBuilder getInstance() {
        return this;
    }

}
