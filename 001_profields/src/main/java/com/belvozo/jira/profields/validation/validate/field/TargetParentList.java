/*
 * Adds an optional parent id to the general field values.
 */
package com.belvozo.jira.profields.validation.validate.field;

public interface TargetParentList extends TargetGeneral {

    Integer getParentId();
}
