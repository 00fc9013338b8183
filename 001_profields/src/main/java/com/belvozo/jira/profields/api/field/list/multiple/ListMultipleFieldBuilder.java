/*
 * Builder contract that adds a parent id to ListParentFieldBuilder. setParentId returns this
 * narrower builder type so calls can be chained.
 */
package com.belvozo.jira.profields.api.field.list.multiple;

import com.belvozo.jira.profields.api.field.list.parent.ListParentFieldBuilder;

public interface ListMultipleFieldBuilder extends ListParentFieldBuilder {

    Integer getParentId();

    ListMultipleFieldBuilder setParentId(Integer parentId);

}
