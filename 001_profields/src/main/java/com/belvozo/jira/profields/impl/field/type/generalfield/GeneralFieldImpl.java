/*
 * Concrete wrapper behind every GeneralField view. It can be built from a stored entity, whose
 * data string seeds the model, or from an id and type alone. Project-role reads and writes go to
 * the GeneralModelData held by the superclass.
 */
package com.belvozo.jira.profields.impl.field.type.generalfield;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.modeldata.impl.GeneralModelData;
import com.belvozo.jira.profields.impl.field.wrapper.AbstractField;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;

public class GeneralFieldImpl extends AbstractField implements GeneralField, TargetGeneral {

    /**
     * This path has no entity, so the model starts from null data instead of a stored string.
     */
    public GeneralFieldImpl(Integer id, FieldType type) {
        super(id, type, new GeneralModelData(null));
    }

    public GeneralFieldImpl(AOField entity) {
        super(entity, new GeneralModelData(entity.getData()));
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
     * Both constructors pass a GeneralModelData, which keeps this cast from failing.
     */
    @Override
    public GeneralModelData getModel() {
        return (GeneralModelData) super.getModel();
    }

}
