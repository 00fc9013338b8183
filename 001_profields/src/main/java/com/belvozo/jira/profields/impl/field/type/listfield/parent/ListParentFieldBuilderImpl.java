/*
 * Builds a new parent-linked list field by writing the parent id, the custom-ids flag and the
 * project role into a ListParentModelData owned by the parent builder class. Each setter returns
 * the same builder so calls chain, and each getter reads back through getModel.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.parent;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.AbstractFieldBuilder;
import com.belvozo.jira.profields.impl.field.type.listfield.ListFieldBuilder;
import com.belvozo.jira.profields.validation.validate.field.TargetParentList;
import com.belvozo.jira.profields.validation.validate.field.ValidatorParentList;

public class ListParentFieldBuilderImpl extends AbstractFieldBuilder<ListFieldBuilder> implements ListParentFieldBuilder, TargetParentList {

    public ListParentFieldBuilderImpl(FieldType fieldType) {
        // Passes ValidatorParentList as the validator class and a fresh, empty model; the builder
        // implements TargetParentList so that validator can check it.
        super(ValidatorParentList.class, fieldType, new ListParentModelData());
    }

    @Override
    public Integer getParentId() {
        return getModel().getParentListId();
    }

    @Override
    public ListParentFieldBuilder setParentId(Integer parentId) {
        // The model turns null or 0 into null, so calling setParentId(0) and then getParentId()
        // yields null.
        this.getModel().setParentListId(parentId);
        return this;
    }

    @Override
    public boolean hasCustomIds() {
        return this.getModel().getCustomIds();
    }

    @Override
    public ListParentFieldBuilder hasCustomIds(boolean hasCustomIds) {
        this.getModel().setCustomIds(hasCustomIds);
        return this;
    }

    @Override
    public ListParentModelData getModel() {
        // The cast matches the ListParentModelData handed to the parent constructor.
        return (ListParentModelData) super.getModel();
    }

    @Override
    public Long getProjectRoleId() {
        return getModel().getProjectRoleId();
    }

    @Override
    public ListParentFieldBuilder setProjectRole(ProjectRole projectRole) {
        getModel().setProjectRole(projectRole);
        return getInstance();
    }

    @Override
    public ListParentFieldBuilder setNobodyAsProjectRole() {
        getModel().setNobodyAsProjectRole();
        return getInstance();
    }

    @Override
    public ListParentFieldBuilder setProjectRoleId(Long projectRoleId) {
        getModel().setProjectRoleId(projectRoleId);
        return getInstance();
    }

    @Override
    protected ListParentFieldBuilder getInstance() {
        return this;
    }
}
