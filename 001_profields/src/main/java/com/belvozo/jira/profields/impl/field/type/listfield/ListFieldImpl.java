/*
 * Wraps a stored AOField as a list field. The entity's data string is parsed into ListModelData
 * once, in the constructor. The role getters and setters then read and change that parsed model
 * through getModel, not the entity.
 */
package com.belvozo.jira.profields.impl.field.type.listfield;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.impl.field.wrapper.AbstractField;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;

public class ListFieldImpl extends AbstractField implements ListField, TargetGeneral {

    public ListFieldImpl(AOField entity) {
        super(entity, new ListModelData(entity.getData()));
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
    public ListModelData getModel() {
        return (ListModelData) super.getModel();
    }

}
