/*
 * Builder for a new plain list field. It starts from an empty ListModelData, records the project
 * role choices a caller makes, and leaves checks to ValidatorGeneral, which it names to the
 * abstract base. Each setter writes straight into that shared model and returns the builder
 * itself, so calls can be chained.
 */
package com.belvozo.jira.profields.impl.field.type.listfield;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.AbstractFieldBuilder;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;
import com.belvozo.jira.profields.validation.validate.field.ValidatorGeneral;

public class ListFieldBuilderImpl extends AbstractFieldBuilder<ListFieldBuilder> implements ListFieldBuilder, TargetGeneral {

    public ListFieldBuilderImpl(FieldType type) {
        super(ValidatorGeneral.class, type, new ListModelData());
    }

    @Override
    public Long getProjectRoleId() {
        return getModel().getProjectRoleId();
    }

    @Override
    public ListFieldBuilder setProjectRole(ProjectRole projectRole) {
        getModel().setProjectRole(projectRole);
        return getInstance();
    }

    @Override
    public ListFieldBuilder setNobodyAsProjectRole() {
        getModel().setNobodyAsProjectRole();
        return getInstance();
    }

    @Override
    public ListFieldBuilder setProjectRoleId(Long id) {
        getModel().setProjectRoleId(id);
        return getInstance();
    }

    @Override
    public ListModelData getModel() {
        // The cast holds as long as the base keeps the ListModelData handed to it in the
        // constructor.
        return (ListModelData) super.getModel();
    }

    @Override
    protected ListFieldBuilder getInstance() {
        return this;
    }

}
