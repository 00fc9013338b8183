/*
 * Describes a mutable, chainable set of filter settings that is filled in before a stored filter
 * exists: name, description, PQL text, visibility and display flags, the shown field columns, the
 * sort column and direction, and an owner. It extends TargetFilter, as the stored filter wrapper
 * does, so one validator type can check both.
 */
package com.belvozo.jira.profields.impl.filter.builder;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.impl.Builder;
import com.belvozo.jira.profields.validation.validate.filter.TargetFilter;

import java.util.List;

public interface FilterBuilder extends Builder,
		com.belvozo.jira.profields.api.filter.FilterBuilder<Field>, TargetFilter {

	FilterBuilder setName(final String name);

	String getName();

	FilterBuilder setDescription(final String description);

	String getDescription();

	FilterBuilder setPQL(final String pql);

	String getPQL();

	FilterBuilder setPublic(boolean publicFilter);

	boolean isPublic();
	
	FilterBuilder setAdvanced(boolean advanced);

	boolean isAdvanced();

	FilterBuilder setOpenSidebar(boolean openSidebar);

	boolean isOpenSidebar();

	FilterBuilder setFields(List<Field> listFields);

	List<Field> getFields();

	FilterBuilder setSortColumn(final Field sortColumn);

	Field getSortColumn();

	FilterBuilder setAscendingSort(boolean asc);

	boolean isAscendingSort();

	/**
	 * Derived from the sort column rather than set on its own; null when no sort column is set.
	 */
	Integer getSortColumnId();

	FilterBuilder setOwner(ApplicationUser owner);

	ApplicationUser getOwner();
}
