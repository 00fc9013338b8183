/*
 * Accepts only a field wrapper whose type name matches FieldType.STATUS.isEquals. The message
 * names the actual type, and validateWithException throws NotFoundException.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.impl.field.wrapper.Field;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class FieldStatusListTypeRule extends AbstractRule<Field> implements Rule<Field> {

    private static final String I18N_EXCEPTION_FIELD_LIST_STATUS_TYPE = "com.belvozo.jira.i18n.exception.field.list.status.type";

    @Override
    public boolean validate(Field field) {
        // The field must be non-null, because its type name is read directly.
        return FieldType.STATUS.isEquals(field.getFieldTypeName());
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_FIELD_LIST_STATUS_TYPE;
    }

    @Override
    protected String[] getParameters(Field field) {
        String fieldType = field != null ? String.valueOf(field.getFieldTypeName()) : "null";
        return new String[]{fieldType};
    }

    @Override
    public void validateWithException(Field value) {
        // Same flow as the base method except for the thrown type, so callers catching
        // ValidationException will not see this failure.
        if(!validate(value))
            throw new NotFoundException(getMessageI18n(getParameters(value)));
    }
}
