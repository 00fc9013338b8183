/*
 * Stored parent-linked list field that is both a list and a multiple-selection list, plus a
 * settable parent id.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.parent;

import com.belvozo.jira.profields.api.field.list.multiple.ListMultipleField;
import com.belvozo.jira.profields.impl.field.type.listfield.ListField;

public interface ListParentField extends ListField, com.belvozo.jira.profields.api.field.list.parent.ListParentField, ListMultipleField {
    Integer getParentId();

    void setParentId(Integer id);
}
