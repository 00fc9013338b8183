/*
 * Rejects a null api Field; any non-null field passes, and the failure uses the field-null message
 * key without placeholders.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class FieldNullRule extends AbstractRule<Field> implements Rule<Field> {

    private static final String I18N_EXCEPTION_FIELD_NULL = "com.belvozo.jira.i18n.exception.field.null";

    @Override
    public boolean validate(Field value) {
        return value != null;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_FIELD_NULL;
    }
}
