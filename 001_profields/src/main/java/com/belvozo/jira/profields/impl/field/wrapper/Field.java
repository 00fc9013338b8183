/*
 * Field contract for the implementation side, joining the public field API with AOField wrapping
 * and general-field validation. It adds members the public API does not have: setting the custom
 * field id, tracking custom-field changes, the raw type name and the model data.
 */
package com.belvozo.jira.profields.impl.field.wrapper;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.Wrapper;
import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;

public interface Field extends com.belvozo.jira.profields.api.field.Field ,Wrapper<AOField>, TargetGeneral {

    @Override
    Integer getId();

    @Override
    String getName();

    @Override
    void setName(String name);

    @Override
    String getDescription();

    @Override
    void setDescription(String description);
    
    @Override
    Long getProjectRoleId();
    
    @Override
    void setProjectRole(ProjectRole projectRole);
    
    @Override
    void setNobodyAsProjectRole();

    void setCustomFieldId(Long customFieldId);
    
    @Override
    void setCustomField(boolean value);
    
	@Override
	boolean hasCustomField();
	
	/**
	 * True when the requested custom-field flag differs from whether a custom field id is stored.
	 */
	boolean hasChangedCustomField();
    
    @Override
    AOField getEntity();
	
	/**
	 * Raw stored type string, before getType converts it to a FieldType.
	 */
	String getFieldTypeName();
	
	@Override
	FieldType getType();

	FieldModelData getModel();
	
}
