/*
 * List field model that may name a parent field.
 */
package com.belvozo.jira.profields.model.field.out;

public interface ListParentModel extends ListModel {

    Integer getParentId();

    boolean hasCustomIds();
}
