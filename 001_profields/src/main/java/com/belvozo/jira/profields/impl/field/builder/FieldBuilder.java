/*
 * Contract for fluent field builders, where B is the concrete builder type that each setter
 * returns for chaining. The getters marked @Override satisfy TargetGeneral, so a builder can be
 * handed to a validator. The project role can be set by object, by id or as nobody.
 */
package com.belvozo.jira.profields.impl.field.builder;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.Builder;
import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;

public interface FieldBuilder<B> extends Builder, TargetGeneral{

	@Override
	String getName();
	B setName(String name);
	
	@Override
	String getDescription();
	B setDescription(String description);
	
	@Override
	public Long getProjectRoleId();
	B setProjectRole(ProjectRole projectRole);
	B setNobodyAsProjectRole();
	B setProjectRoleId(Long roleId);
	
	@Override
	boolean hasCustomField();
	B setCustomField(boolean value);
	
	String getFieldTypeName();
	@Override
	FieldType getType();
	
	FieldModelData getModel();
}
