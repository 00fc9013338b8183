/*
 * Builds a new script field by writing its code and project role into a ScriptModelData owned by
 * the parent builder class. Each setter returns the same builder so calls chain.
 */
package com.belvozo.jira.profields.impl.field.type.scriptfield;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.AbstractFieldBuilder;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;
import com.belvozo.jira.profields.validation.validate.field.ValidatorGeneral;

public class ScriptFieldBuilderImpl extends AbstractFieldBuilder<ScriptFieldBuilder> implements ScriptFieldBuilder, TargetGeneral {

    public ScriptFieldBuilderImpl() {
        // The type is fixed to SCRIPT and ValidatorGeneral is named; the builder implements
        // TargetGeneral so that validator can check it.
        super(ValidatorGeneral.class, FieldType.SCRIPT, new ScriptModelData());
    }

    /**
     * Returns the code of the field.
     *
     * @return Field code.
     */
    @Override
    public String getCode() {
        return getModel().getCode();
    }

    /**
     * Sets the code of the field.
     *
     * @param code Field code.
     */
    @Override
    public ScriptFieldBuilder setCode(String code) {
        // The code is stored as given, null included; no check happens here.
        getModel().setCode(code);
        return this;
    }

    @Override
    public ScriptModelData getModel() {
        // The cast matches the ScriptModelData handed to the parent constructor.
        return (ScriptModelData) super.getModel();
    }

    @Override
    public Long getProjectRoleId() {
        return getModel().getProjectRoleId();
    }

    @Override
    public ScriptFieldBuilder setProjectRole(ProjectRole projectRole) {
        getModel().setProjectRole(projectRole);
        return getInstance();
    }

    @Override
    public ScriptFieldBuilder setNobodyAsProjectRole() {
        getModel().setNobodyAsProjectRole();
        return getInstance();
    }

    @Override
    public ScriptFieldBuilder setProjectRoleId(Long projectRoleId) {
        getModel().setProjectRoleId(projectRoleId);
        return getInstance();
    }

    /**
     * Returns this so the inherited role setters give back a ScriptFieldBuilder.
     */
    @Override
    protected ScriptFieldBuilder getInstance() {
        return this;
    }

}
