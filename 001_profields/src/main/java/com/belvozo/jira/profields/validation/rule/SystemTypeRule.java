package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang3.StringUtils;

/**
 * Define the limits of a rules to System Field Type
 */
public class SystemTypeRule extends AbstractRule<String> implements Rule<String> {

    /**
     * I18n key of the error message
     */
    private static final String I18N_EXCEPTION_TYPE_SYSTEM = "com.belvozo.jira.i18n.exception.field.type.system";

    /**
     * Validate if field is not System type
     *
     * @param type Type
     * @return true if the value is correct
     */
    @Override
    public boolean validate(String type) {
        // A blank type fails before FieldType.isSystemType is consulted, and it reports the same
        // system-type message as a real system type.
        return StringUtils.isNotBlank(type) && !FieldType.isSystemType(type);
    }

    /**
     * Get the message key based on this rule -> {@link AbstractRule#getMessageI18n(String[])}
     *
     * @return i18n key of the message
     */
    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_TYPE_SYSTEM;
    }
}
