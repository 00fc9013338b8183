/*
 * Checks that a field wrapper's type name is a list type via FieldType.isList. Failure is reported
 * as NotFoundException rather than ValidationException, and the message names the actual type.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.impl.field.wrapper.Field;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class FieldListTypeRule extends AbstractRule<Field> implements Rule<Field> {

    private static final String I18N_EXCEPTION_FIELD_LIST_TYPE = "com.belvozo.jira.i18n.exception.field.list.type";

    @Override
    public boolean validate(Field field) {
        // The field must be non-null, because its type name is read directly.
        return FieldType.isList(field.getFieldTypeName());
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_FIELD_LIST_TYPE;
    }

    @Override
    protected String[] getParameters(Field field) {
        String fieldType = field != null ? String.valueOf(field.getFieldTypeName()) : "null";
        return new String[]{fieldType};
    }

    @Override
    public void validateWithException(Field value) {
        // Overrides the base method only to change the exception type; the message is built the
        // same way.
        if(!validate(value))
            throw new NotFoundException(getMessageI18n(getParameters(value)));
    }
}
