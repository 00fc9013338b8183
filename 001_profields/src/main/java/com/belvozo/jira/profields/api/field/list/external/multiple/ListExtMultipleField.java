/*
 * Variant of ListExtField that redeclares the parent id getter and setter with unchanged
 * signatures.
 */
package com.belvozo.jira.profields.api.field.list.external.multiple;

import com.belvozo.jira.profields.api.field.list.external.ListExtField;

public interface ListExtMultipleField extends ListExtField {

    Integer getParentId();

    void setParentId(Integer parentId);
}
