/*
 * Declares persistence operations for AOFilterField rows, the ordered links between filters and
 * fields. Rows can be created from a filter entity or its raw id. They can be looked up or deleted
 * by filter, by field or by the pair. The fillByFilter overloads map a filter's rows through a
 * caller function into a target list.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter.fields;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;

import java.util.List;
import java.util.function.Function;

public interface FilterFieldsMgr extends AoBaseManager<AOFilterField, Integer> {

  public AOFilterField create(Integer position, AOFilter filter, Integer fieldId);

  public AOFilterField create(Integer position, Integer filterId, Integer fieldId);

  public void save(AOFilterField filterField);

  public AOFilterField get(AOFilter filter, AOField field);

  public AOFilterField[] get(AOFilter filter);

  public AOFilterField[] get(AOField field);

  public <D> void fillByFilter(
      final List<D> target, final Function<AOFilterField, D> mapper, AOFilter filter);

  public <D> void fillByFilter(
      final List<D> target, final Function<AOFilterField, D> mapper, final Integer filterId);

  public void delete(AOFilter filter, AOField field);

  public void deleteByField(AOField field);

  public void deleteByFilter(AOFilter filter);

  public void delete(AOFilterField... filterField);
}
