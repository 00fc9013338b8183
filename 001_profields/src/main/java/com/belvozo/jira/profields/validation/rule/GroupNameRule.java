/*
 * Rejects a group whose name is blank and reports the blank-group-name i18n key.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.crowd.embedded.api.Group;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang3.StringUtils;

public class GroupNameRule extends AbstractRule<Group> implements Rule<Group>{
	private static final String I18N_EXCEPTION_GROUP_NAME_NOT_BLANK = "com.belvozo.jira.i18n.exception.permission.group.name.blank";

	@Override
	public boolean validate(Group value) {
		// A null group passes here, because GroupRule is the rule that rejects null. Otherwise the
		// name needs one non-whitespace character, so "" and "  " both fail.
		return value == null || StringUtils.isNotBlank(value.getName());
	}

	@Override
	protected String getMessage() {
		return I18N_EXCEPTION_GROUP_NAME_NOT_BLANK;
	}
}
