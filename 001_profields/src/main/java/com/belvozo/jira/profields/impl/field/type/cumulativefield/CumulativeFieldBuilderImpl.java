/*
 * Fluent builder for cumulative fields that stores every value in a CumulativeModelData. It is
 * created with the general validator class, the fixed CUMULATIVE type and an empty model. Each
 * setter writes to that model and returns the builder so calls can be chained. Because the model
 * extends GeneralModelData, the project-role setters reuse the general role storage, while fieldId
 * is the only cumulative-specific value.
 */
package com.belvozo.jira.profields.impl.field.type.cumulativefield;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.AbstractFieldBuilder;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;
import com.belvozo.jira.profields.validation.validate.field.ValidatorGeneral;

public class CumulativeFieldBuilderImpl extends AbstractFieldBuilder<CumulativeFieldBuilder>
        implements CumulativeFieldBuilder, TargetGeneral {

    public CumulativeFieldBuilderImpl() {
        // The model passed here is what the getModel cast below relies on.
        super(ValidatorGeneral.class, FieldType.CUMULATIVE, new CumulativeModelData());
    }

    @Override
    public String getFieldId() {
        return getModel().getFieldId();
    }

    @Override
    public CumulativeFieldBuilder setFieldId(String fieldId) {
        getModel().setFieldId(fieldId);
        return getInstance();
    }

    @Override
    public Long getProjectRoleId() { return getModel().getProjectRoleId(); }

    @Override
    public CumulativeFieldBuilder setProjectRole(ProjectRole projectRole) {
        getModel().setProjectRole(projectRole);
        return getInstance();
    }

    @Override
    public CumulativeFieldBuilder setNobodyAsProjectRole() {
        getModel().setNobodyAsProjectRole();
        return getInstance();
    }

    @Override
    public CumulativeFieldBuilder setProjectRoleId(Long id) {
        getModel().setProjectRoleId(id);
        return getInstance();
    }

    /**
     * The cast cannot fail, because the constructor always hands the superclass a
     * CumulativeModelData.
     */
    @Override
    public CumulativeModelData getModel() {
        return (CumulativeModelData) super.getModel();
    }

    /**
     * Returning this gives the generic superclass its concrete self type for chained setters.
     */
    @Override
    protected CumulativeFieldBuilder getInstance() {
        return this;
    }
}
