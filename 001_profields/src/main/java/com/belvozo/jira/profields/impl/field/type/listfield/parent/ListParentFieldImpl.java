/*
 * Wraps a stored AOField as a parent-linked list field, rebuilding a ListParentModelData from the
 * entity's JSON data string. Getters and setters for the parent id, the custom-ids flag and the
 * project role all go through that model.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.parent;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.impl.field.wrapper.AbstractField;
import com.belvozo.jira.profields.validation.validate.field.TargetParentList;

public class ListParentFieldImpl extends AbstractField implements ListParentField, TargetParentList {

    public ListParentFieldImpl(AOField aoEntity) {
        // aoEntity must be non-null, since getData is called on it before the parent constructor
        // runs.
        super(aoEntity, new ListParentModelData(aoEntity.getData()));
    }

    @Override
    public Integer getParentId() {
        return this.getModel().getParentListId();
    }

    @Override
    public void setParentId(Integer parentId) {
        // Same normalisation as in the builder: a null or 0 parent id is stored as null.
        this.getModel().setParentListId(parentId);
    }

    @Override
    public boolean getCustomIds() {
        return this.getModel().getCustomIds();
    }

    @Override
    public void setCustomIds(boolean customIds) {
        this.getModel().setCustomIds(customIds);
    }


    @Override
    public ListParentModelData getModel() {
        return (ListParentModelData) super.getModel();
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

}
