/*
 * Wraps a stored AOField as an external list field. The constructor parses the entity's data
 * string into ListExtModelData. Every accessor then reads or changes that parsed model, covering
 * parent list, custom ids, connection, query and project role. A connection can be given either as
 * an object or as an id; when an object is set, it decides the id that getConnectionId reports.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.external;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.connection.Connection;
import com.belvozo.jira.profields.impl.field.wrapper.AbstractField;
import com.belvozo.jira.profields.validation.validate.field.TargetListExt;

public class ListExtFieldImpl extends AbstractField implements ListExtField, TargetListExt {

    public ListExtFieldImpl(AOField entity) {
        super(entity, new ListExtModelData(entity.getData()));
    }

    @Override
    public Integer getParentId() {
        // The parent id maps onto the model's parent list id.
        return getModel().getParentListId();
    }

    @Override
    public void setParentId(Integer id) {
        getModel().setParentListId(id);
    }

    @Override
    public boolean getCustomIds() {
        return getModel().getCustomIds();
    }

    @Override
    public void setCustomIds(boolean customIds) {
        getModel().setCustomIds(customIds);
    }

    @Override
    public Connection getConnection() {
        return getModel().getConnection();
    }

    @Override
    public void setConnection(Connection connection) {
        getModel().setConnection(connection);
    }

    @Override
    public Integer getConnectionId() {
        return getModel().getConnectionId();
    }

    /**
     * Declared only on this class, not on ListExtField, so callers holding the interface type
     * cannot reach it. Passing null or 0 clears the stored id.
     */
    public void setConnectionId(Integer id) {
        getModel().setConnectionId(id);
    }

    @Override
    public String getQuery() {
        return getModel().getQuery();
    }

    @Override
    public void setQuery(String query) {
        getModel().setQuery(query);
    }

    @Override
    public Long getProjectRoleId() {
        return getModel().getProjectRoleId();
    }

    @Override
    public void setProjectRole(ProjectRole projectRole) {
        getModel().setProjectRole(projectRole);
    }

    @Override
    public void setNobodyAsProjectRole() {
        getModel().setNobodyAsProjectRole();
    }

    @Override
    public ListExtModelData getModel() {
        return (ListExtModelData) super.getModel();
    }

}
