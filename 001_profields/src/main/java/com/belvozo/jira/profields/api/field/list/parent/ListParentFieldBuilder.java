/*
 * Builder for parent id and custom-ids flag; hasCustomIds without an argument reads the flag, with
 * one sets it.
 */
package com.belvozo.jira.profields.api.field.list.parent;

import com.belvozo.jira.profields.api.field.list.ListFieldBuilder;

public interface ListParentFieldBuilder extends ListFieldBuilder {
    Integer getParentId();

    ListParentFieldBuilder setParentId(Integer parentId);

    boolean hasCustomIds();

    ListParentFieldBuilder hasCustomIds(boolean customIds);
}
