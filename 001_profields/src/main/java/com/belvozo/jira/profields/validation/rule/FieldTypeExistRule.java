/*
 * Accepts a field type key only when it is non-blank and FieldType.getFieldTypeByKey resolves it
 * to a type.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang.StringUtils;

public class FieldTypeExistRule extends AbstractRule<String> implements Rule<String> {

    private static final String I18N_EXCEPTION_TYPE_BLANK = "com.belvozo.jira.i18n.exception.field.valid.type";

    @Override
    public boolean validate(String value) {
        // The blank check runs first, so null or whitespace fails without a lookup.
        return StringUtils.isNotBlank(value) && FieldType.getFieldTypeByKey(value) != null;

    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_TYPE_BLANK;
    }
}
