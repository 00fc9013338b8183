/*
 * Shared fluent builder for all general field types. The requested FieldType is passed through to
 * the superclass together with the general validator class and an empty GeneralModelData.
 * Project-role setters write into that model and return the builder for chaining. No type-specific
 * state is kept, so a builder differs from another only in the type it was given.
 */
package com.belvozo.jira.profields.impl.field.type.generalfield;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.AbstractFieldBuilder;
import com.belvozo.jira.profields.impl.field.modeldata.impl.GeneralModelData;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;
import com.belvozo.jira.profields.validation.validate.field.ValidatorGeneral;

public class GeneralFieldBuilderImpl extends AbstractFieldBuilder<GeneralFieldBuilder>
        implements GeneralFieldBuilder, TargetGeneral {

    public GeneralFieldBuilderImpl(FieldType type) {
        super(ValidatorGeneral.class, type, new GeneralModelData());
    }

    @Override
    public Long getProjectRoleId() { return getModel().getProjectRoleId(); }

    @Override
    public GeneralFieldBuilder setProjectRole(ProjectRole projectRole) {
        getModel().setProjectRole(projectRole);
        return getInstance();
    }

    @Override
    public GeneralFieldBuilder setNobodyAsProjectRole() {
        getModel().setNobodyAsProjectRole();
        return getInstance();
    }

    @Override
    public GeneralFieldBuilder setProjectRoleId(Long id) {
        getModel().setProjectRoleId(id);
        return getInstance();
    }

    /**
     * Safe cast, since the constructor always supplies a GeneralModelData.
     */
    @Override
    public GeneralModelData getModel() {
        return (GeneralModelData) super.getModel();
    }

    @Override
    protected GeneralFieldBuilder getInstance() {
        return this;
    }
}
