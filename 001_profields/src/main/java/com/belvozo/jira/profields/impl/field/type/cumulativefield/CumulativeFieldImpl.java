/*
 * Wraps a stored field entity as a cumulative field by parsing the entity's data string into a
 * CumulativeModelData. Reads and writes of fieldId and the project role go to that in-memory
 * model, which the superclass holds.
 */
package com.belvozo.jira.profields.impl.field.type.cumulativefield;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.impl.field.wrapper.AbstractField;

public class CumulativeFieldImpl extends AbstractField implements CumulativeField {

    public CumulativeFieldImpl(AOField entity) {
        // The entity's raw data string seeds the model, so values come from whatever was last
        // saved there.
        super(entity, new CumulativeModelData(entity.getData()));
    }

    @Override
    public String getFieldId() {
        return getModel().getFieldId();
    }

    @Override
    public void setFieldId(String fieldId) {
        getModel().setFieldId(fieldId);
    }

    @Override
    public Long getProjectRoleId() { return getModel().getProjectRoleId(); }

    @Override
    public void setProjectRole(ProjectRole projectRole) {
        getModel().setProjectRole(projectRole);
    }

    @Override
    public void setNobodyAsProjectRole() {
        getModel().setNobodyAsProjectRole();
    }

    /**
     * Safe cast, since the only constructor passes a CumulativeModelData.
     */
    @Override
    public CumulativeModelData getModel() {
        return (CumulativeModelData) super.getModel();
    }
}
