/*
 * Sets the contract for the value service of each field type. T is what a project holds for a
 * field and E is one element of it. format and objectFromAo work on single elements, and getValues
 * lists elements for a field across projects.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.api.field.Field;

import java.util.List;

public interface ValueService<T, E> {

    T getValue(Project project, Field field) throws Exception;

    void setValue(Project project, Field field, T value) throws Exception;

    List<E> getValues(Field field) throws Exception;

    String format(E value);

    E objectFromAo(Field field, AOProjectValue aoValue);
}
