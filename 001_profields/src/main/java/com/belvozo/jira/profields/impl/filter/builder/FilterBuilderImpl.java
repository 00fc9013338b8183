/*
 * Holds filter settings in memory until a caller reads them back, with every setter returning this
 * so calls chain. Flags start false and the field list starts empty, so a builder read before any
 * setter gives false, an empty list, and null for the text values, the owner and the sort column.
 * The filter validator is looked up once as an OSGi component at construction, and validate()
 * hands the whole builder to it.
 */
package com.belvozo.jira.profields.impl.filter.builder;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.filter.ValidatorFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterBuilderImpl implements FilterBuilder {

	/**
	 * Null when no ValidatorFilter component is found; validate() then does nothing.
	 */
	private Validator validator;

	private String name;
	private String description;
	private String pql;
	private ApplicationUser owner;
	/**
	 * Boxed, but only ever assigned from primitives, so the is... getters can unbox without a null
	 * check.
	 */
	private Boolean publicFilter = false;
	private Boolean advanced = false;
	private Boolean openSidebar = false;


	private Field sortColumn;
	private Boolean ascendingSort = false;
	private List<Field> listFields = new ArrayList<>();

	public FilterBuilderImpl() {
		this.validator =
				ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorFilter.class);
	}

	@Override
	public FilterBuilder setName(final String name) {
		this.name = name;
		return this;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public FilterBuilder setDescription(final String description) {
		this.description = description;
		return this;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public FilterBuilder setPQL(final String pql) {
		this.pql = pql;
		return this;
	}

	@Override
	public String getPQL() {
		return this.pql;
	}

	
	@Override
	public FilterBuilder setOwner(ApplicationUser owner) {
		this.owner = owner;
		return this;
	}

	@Override
	public ApplicationUser getOwner() {
		return this.owner;
	}

	@Override
	public FilterBuilder setPublic(boolean publicFilter) {
		this.publicFilter = publicFilter;
		return this;
	}

	@Override
	public boolean isPublic() {
		return this.publicFilter;
	}

	@Override
	public FilterBuilder setAdvanced(boolean advanced) {
		this.advanced = advanced;
		return this;
	}

	@Override
	public boolean isAdvanced() {
		return this.advanced;
	}

	@Override
	public FilterBuilder setOpenSidebar(boolean openSidebar) {
		this.openSidebar = openSidebar;
		return this;
	}

	@Override
	public boolean isOpenSidebar() {
		return this.openSidebar;
	}

	@Override
	public FilterBuilder setFields(List<Field> listFieldColumns) {
		// Stores a copy, so later changes to the caller's list don't reach the builder; null
		// becomes an empty list, which keeps getFields from ever returning null.
		this.listFields =
				(listFieldColumns == null) ? new ArrayList<>() : new ArrayList<>(listFieldColumns);
		return this;
	}

	@Override
	public List<Field> getFields() {
		// Returns a fresh copy on each call, so callers can't alter the stored columns through it.
		return new ArrayList<>(this.listFields);
	}

	@Override
	public FilterBuilder setSortColumn(final Field field) {
		this.sortColumn = field;
		return this;
	}

	@Override
	public Field getSortColumn() {
		return this.sortColumn;
	}

	@Override
	public Integer getSortColumnId() {
		// The id follows the sort column field, so there is no separate id to keep in step.
		return this.sortColumn == null ? null : this.sortColumn.getId();
	}

	@Override
	public FilterBuilder setAscendingSort(boolean asc) {
		this.ascendingSort = asc;
		return this;
	}

	@Override
	public boolean isAscendingSort() {
		return this.ascendingSort;
	}

	@Override
	public void validate() {
		if (this.validator != null)
			this.validator.validate(this);
	}

}
