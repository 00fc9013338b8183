package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.ao.v2.RoleType;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

/**
 * Define the limits of a rules to Permission Role Type
 */
public class PermissionTypeRule extends AbstractRule<String> implements Rule<String> {

    /**
     * I18n key of the error message
     */
    private static final String I18N_EXCEPTION_VALID_TYPE = "com.belvozo.jira.i18n.exception.permission.valid.type";

    /**
     * Validate the Type
     *
     * @param type Type
     * @return true if the value is correct
     */
    @Override
    public boolean validate(String type) {
        // The accepted values are exactly those RoleType.isValidValue accepts, so adding a role
        // type there changes this rule without any edit here.
        return RoleType.isValidValue(type);
    }

    /**
     * Get the message key based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @return i18n key of the message
     */
    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_VALID_TYPE;
    }
}
