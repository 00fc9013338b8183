/*
 * Requires a group to be present. Any non-null Group passes and null fails with the group-null
 * i18n key, and the group's name is not looked at.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.crowd.embedded.api.Group;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class GroupRule extends AbstractRule<Group> implements Rule<Group>{
	private static final String I18N_EXCEPTION_GROUP_NULL = "com.belvozo.jira.i18n.exception.permission.group.null";

	@Override
	public boolean validate(Group value) {
		return value != null;
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_GROUP_NULL;
	}
}
