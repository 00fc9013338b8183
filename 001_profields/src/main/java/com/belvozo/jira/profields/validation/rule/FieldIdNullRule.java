/*
 * Requires a positive field id: null, 0 and negative numbers such as -1 fail, while 1 passes, all
 * under the field-id-null message.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class FieldIdNullRule extends AbstractRule<Integer> implements Rule<Integer> {

    private static final String I18N_EXCEPTION_ID_FIELD_NULL = "com.belvozo.jira.i18n.exception.field.id.null";

    @Override
    public boolean validate(Integer value) {
        return value != null && value > 0;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_ID_FIELD_NULL;
    }
}
