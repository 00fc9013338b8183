/*
 * Declares persistence operations for AOFilter entities on top of the shared AoBaseManager
 * contract: creating a filter from its column values, saving, checking whether a name exists,
 * lookups by id or user, and deletion. The fill methods take a caller-owned target list and a
 * mapper from AOFilter to the list's element type.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.ao.v2.field.AOField;

import java.util.List;
import java.util.function.Function;

public interface FilterMgr extends AoBaseManager<AOFilter, Integer> {

  /**
   * Arguments follow the columns of AOFilter, and the flags and sortColumn are wrapper types, so
   * null can be passed.
   */
  public AOFilter create(
      final String name,
      final String description,
      final String pql,
      final String userkey,
      final Boolean isPublic,
      final Boolean isAdvanced,
      final Boolean openSidebar,
      final Integer sortColumn,
      final Boolean ascendingSort);

  public void save(AOFilter filter);

  public boolean nameExists(String name);

  public AOFilter get(ApplicationUser user, Integer id);

  public AOFilter getById(final Integer id);

  public AOFilter[] getByUserAndPublic(final ApplicationUser user);

  public AOFilter[] getByUser(final ApplicationUser user);

  public AOFilter[] getByUserWithStream(final ApplicationUser user);

  public <T> void fillByUserAndPublic(
      List<T> target, ApplicationUser applicationUser, Function<AOFilter, T> mapper);

  public <T> void fillByPublics(List<T> target, Function<AOFilter, T> mapper);

  public <T> void fillByUser(
      List<T> target, ApplicationUser applicationUser, Function<AOFilter, T> mapper);

  public void removeRelationshipWithField(AOField field);

  public void delete(AOFilter... filters);
}
