/*
 * Declares the Active Objects entity for a saved project filter: one row of table AOFilter with a
 * name, description, PQL text, owner userkey, flags and sort settings. The framework implements
 * the interface at runtime and maps each getter and setter pair to a column. The two one-to-many
 * accessors load the child rows that reference this filter.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter;

import com.belvozo.jira.profields.ao.v2.projectfavouritefilter.AOFavouriteFilter;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.AOFilterField;

import net.java.ao.Accessor;
import net.java.ao.Entity;
import net.java.ao.Mutator;
import net.java.ao.OneToMany;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("AOFilter")
public interface AOFilter extends Entity {

  public static final String COLUMN_ID = "ID";
  public static final String COLUMN_NAME = "FILTER_NAME";
  public static final String COLUMN_DESCRIPTION = "DESCRIPTION";
  public static final String COLUMN_PQL = "PQL";
  public static final String COLUMN_USERKEY = "USERKEY";
  public static final String COLUMN_PUBLIC = "PUBLIC";
  public static final String COLUMN_ADVANCED = "ADVANCED";
  public static final String COLUMN_OPEN_SIDEBAR = "OPEN_SIDEBAR";
  public static final String COLUMN_SORT_COLUMN = "SORT_COLUMN";
  public static final String COLUMN_SORT_ASC = "SORT_ASC";

  @OneToMany
  public AOFavouriteFilter[] getFavouriteFilters();

  /**
   * Explicitly mapped to FILTER_NAME and limited to 50 characters. The getter and setter carry
   * matching annotations so both sides agree on the column and its size.
   */
  @StringLength(50)
  @Accessor(COLUMN_NAME)
  String getName();

  @StringLength(50)
  @Mutator(COLUMN_NAME)
  void setName(final String name);

  @StringLength(250)
  String getDescription();

  @StringLength(250)
  void setDescription(final String description);

  /**
   * UNLIMITED lets PQL text grow past the fixed string sizes used for name and description.
   */
  @StringLength(StringLength.UNLIMITED)
  String getPql();

  @StringLength(StringLength.UNLIMITED)
  void setPql(final String pql);

  String getUserkey();

  void setUserkey(final String userkey);

  Boolean isPublic();

  void setPublic(final Boolean isPublic);

  Boolean isAdvanced();

  void setAdvanced(final Boolean advanced);

  @Accessor(COLUMN_OPEN_SIDEBAR)
  Boolean isOpenSidebar();

  @Mutator(COLUMN_OPEN_SIDEBAR)
  void setOpenSidebar(final Boolean openSidebar);

  Integer getSortColumn();

  void setSortColumn(final Integer sortColumn);

  @Accessor(COLUMN_SORT_ASC)
  Boolean isAscendingSort();

  @Mutator(COLUMN_SORT_ASC)
  void setAscendingSort(final Boolean ascendingSort);

  /**
   * reverse ties this to AOFilterField.getFilter, so the returned rows are those whose filter
   * reference points at this entity.
   */
  @OneToMany(reverse = "getFilter")
  public AOFilterField[] getFields();
}
