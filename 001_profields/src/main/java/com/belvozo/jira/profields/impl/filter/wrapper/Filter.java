/*
 * Describes a stored filter seen through its persistence entity: the same settings as the builder
 * plus a database id and an owner, with void setters that change the filter in place. As a Wrapper
 * of AOFilter it can hand back its entity, and as a TargetFilter it can be checked by the same
 * validator type as the builder.
 */
package com.belvozo.jira.profields.impl.filter.wrapper;

import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.impl.Wrapper;
import com.belvozo.jira.profields.validation.validate.filter.TargetFilter;

import java.util.List;

public interface Filter
		extends com.belvozo.jira.profields.api.filter.Filter<Field>, Wrapper<AOFilter>, TargetFilter {

	Integer getId();

	/**
	 * The owner comes back as a user key string, not as an ApplicationUser as on the builder.
	 */
	String getOwner();

	void setName(final String name);

	String getName();

	void setDescription(final String description);

	String getDescription();

	void setPQL(final String pql);

	String getPQL();

	void setPublic(boolean publicFilter);

	boolean isPublic();

	void setAdvanced(boolean advanced);

	boolean isAdvanced();

	void setOpenSidebar(boolean openSidebar);

	boolean isOpenSidebar();

	void setFields(List<Field> listFields);

	List<Field> getFields();

	void setSortColumn(final Field field);

	Field getSortColumn();

	void setAscendingSort(boolean asc);

	boolean isAscendingSort();

	Integer getSortColumnId();

}
