/*
 * Extends a list field with a nullable Integer parent id and a boolean custom-ids flag.
 */
package com.belvozo.jira.profields.api.field.list.parent;

import com.belvozo.jira.profields.api.field.list.ListField;

public interface ListParentField extends ListField {
    Integer getParentId();

    void setParentId(Integer parentId);

    boolean getCustomIds();

    void setCustomIds(boolean customIds);
}
