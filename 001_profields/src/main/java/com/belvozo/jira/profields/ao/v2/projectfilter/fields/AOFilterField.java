/*
 * Active Objects entity for table AOFilterField: a link row that places one field, held as a plain
 * Integer id, at an ordered position inside a filter. Its getFilter reference is what
 * AOFilter.getFields follows back.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter.fields;

import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;

import net.java.ao.Entity;
import net.java.ao.schema.Table;

@Table("AOFilterField")
public interface AOFilterField extends Entity {

  public static final String COLUMN_ID = "ID";
  public static final String COLUMN_POSITION = "POSITION";
  public static final String COLUMN_FILTER_ID = "FILTER_ID";
  public static final String COLUMN_FIELD_ID = "FIELD_ID";

  public Integer getPosition();

  public void setPosition(Integer position);

  public AOFilter getFilter();

  public void setFilter(AOFilter filter);

  public Integer getFieldId();

  public void setFieldId(Integer fieldId);
}
