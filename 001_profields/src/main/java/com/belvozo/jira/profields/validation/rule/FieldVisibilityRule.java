/*
 * Checks that a general field target does not combine a custom field with a project-role
 * restriction. It reports the visibility i18n key when both are present.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;

public class FieldVisibilityRule extends AbstractRule<TargetGeneral> implements Rule<TargetGeneral>{
	/***********************************************************************
	 * I18N
	 ***********************************************************************/
	private static final String I18N_EXCEPTION_VISIBILITY_FIELD = "com.belvozo.jira.i18n.exception.field.visibility";
	
	
	/***********************************************************************
	 * Validate
	 ***********************************************************************/
	@Override
	public boolean validate(TargetGeneral target) {
		// Passes when there is no custom field, or when the role id is null or not positive. For
		// example, a custom field with role 5 fails, and a custom field with role 0 passes.
		return !target.hasCustomField() || target.getProjectRoleId() == null || target.getProjectRoleId() <= 0;
	}
	
	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_VISIBILITY_FIELD;
	}
}
