/*
 * Declares the operations that store, remove and read the ordered list of fields attached to a
 * filter. The read methods pass each stored row through a caller-supplied mapper and append the
 * result to a list owned by the caller.
 */
package com.belvozo.jira.profields.filter;

import com.belvozo.jira.profields.ao.v2.projectfilter.fields.AOFilterField;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.impl.filter.wrapper.Filter;

import java.util.List;
import java.util.function.Function;

public interface FilterFieldsService {

    void saveFields(Filter filter, List<Field> listColumns);

    void delete(Filter filter);

    void delete(Field field);

    <D> void fillFields(List<D> listResult, Function<AOFilterField, D> mapFields, Filter filter);

    <D> void fillFields(List<D> listResult, Function<AOFilterField, D> mapFields, Integer filterId);

}
