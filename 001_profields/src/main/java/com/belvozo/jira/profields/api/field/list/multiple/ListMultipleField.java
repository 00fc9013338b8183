/*
 * List parent field variant that adds an Integer parent id with a getter and a setter.
 */
package com.belvozo.jira.profields.api.field.list.multiple;

import com.belvozo.jira.profields.api.field.list.parent.ListParentField;

public interface ListMultipleField extends ListParentField {

    Integer getParentId();

    void setParentId(Integer parentId);
}
