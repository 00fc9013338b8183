package com.belvozo.jira.profields.impl.field.type.scriptfield;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.impl.field.wrapper.AbstractField;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;

/**
 * Wraps a stored AOField, parsing its JSON data into ScriptModelData.
 */
public class ScriptFieldImpl extends AbstractField implements ScriptField, TargetGeneral {

    public ScriptFieldImpl(AOField aoEntity) {
        super(aoEntity, new ScriptModelData(aoEntity.getData()));
    }

    /**
     * Returns the code of the field saved in the database.
     *
     * @return Script code.
     */
    @Override
    public String getCode() {
        return this.getModel().getCode();
    }

    /**
     * Sets the code of the field in the database.
     *
     * @param code Code of the field.
     */
    @Override
    public void setCode(String code) {
        // Changes only the in-memory model; nothing is written to the database here.
        this.getModel().setCode(code);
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
    public ScriptModelData getModel() {
        // Safe because the constructor always installs a ScriptModelData.
        return (ScriptModelData) super.getModel();
    }

}
