/*
 * Checks that an id names a stored field whose type is a list type. It looks the field up in
 * FieldMgr and tests its type with FieldType.isListType. The id appears in the failure message.
 */
package com.belvozo.jira.profields.validation.rule;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class FieldListExistRule extends AbstractRule<Integer> implements Rule<Integer> {

    private static final String I18N_EXCEPTION_FIELD_LIST_NOT_EXIST = "com.belvozo.jira.i18n.exception.list.item.field.not.exist";

    /**
     * Filled lazily from OSGi and reused across calls on this instance.
     */
    private FieldMgr fieldMgr;

    @Override
    public boolean validate(Integer id) {
        // A null id fails before any lookup.
        return id != null && existListField(id);
    }

    private boolean existListField(Integer id) {
        AOField field = getFieldManager().get(id);
        // An unknown id and a field of a non-list type both fail with the same message.
        return field != null && FieldType.isListType(field.getType());
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_FIELD_LIST_NOT_EXIST;
    }

    @Override
    protected String[] getParameters(Integer id) {
        // A null id is rendered as "null" for the placeholder.
        String valueId = id != null ? String.valueOf(id) : "null";
        return new String[]{valueId};
    }

    private FieldMgr getFieldManager(){
        fieldMgr = fieldMgr != null ? fieldMgr : ComponentAccessor.getOSGiComponentInstanceOfType(FieldMgr.class);
        return fieldMgr;
    }

}
