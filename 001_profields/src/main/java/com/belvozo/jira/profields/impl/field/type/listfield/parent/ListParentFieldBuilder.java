/*
 * Fluent builder contract for parent-linked list fields; hasCustomIds is overloaded, so the
 * no-argument form reads the flag and the boolean form sets it and returns the builder.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.parent;

import com.belvozo.jira.profields.api.field.list.multiple.ListMultipleFieldBuilder;
import com.belvozo.jira.profields.impl.field.type.listfield.ListFieldBuilder;

public interface ListParentFieldBuilder extends ListFieldBuilder, com.belvozo.jira.profields.api.field.list.parent.ListParentFieldBuilder, ListMultipleFieldBuilder {
    Integer getParentId();

    ListParentFieldBuilder setParentId(Integer parentId);

    boolean hasCustomIds();

    ListParentFieldBuilder hasCustomIds(boolean hasCustomIds);
}
