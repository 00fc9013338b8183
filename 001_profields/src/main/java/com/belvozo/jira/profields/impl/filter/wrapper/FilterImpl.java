/*
 * Wraps one AOFilter entity and reads and writes most settings straight through to it. Two values
 * live only in the wrapper: the shown field list, and the sort column, held as a Field. The sort
 * column is resolved from the entity's stored id through the field service when the wrapper is
 * built. It is written back to the entity as an id only when getEntity() is called, so a change
 * made with setSortColumn reaches the entity only after that call.
 */
package com.belvozo.jira.profields.impl.filter.wrapper;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class FilterImpl implements Filter {

	private AOFilter entity;
	private List<Field> listFields = new ArrayList<>();

	private Field sortColumn;

	public FilterImpl(final AOFilter entity) {
		this.entity = entity;
		completeWrapper(entity);
	}

	@Override
	public Integer getId() {
		return this.entity.getID();
	}

	@Override
	public String getOwner() {
		return this.entity.getUserkey();
	}

	@Override
	public void setName(final String name) {
		this.entity.setName(name);
	}

	@Override
	public String getName() {
		return this.entity.getName();
	}

	@Override
	public void setDescription(final String description) {
		this.entity.setDescription(description);
	}

	@Override
	public String getDescription() {
		return this.entity.getDescription();
	}

	@Override
	public void setPQL(final String pql) {
		this.entity.setPql(pql);
	}

	@Override
	public String getPQL() {
		return this.entity.getPql();
	}

	@Override
	public void setPublic(boolean publicFilter) {
		this.entity.setPublic(publicFilter);
	}

	@Override
	public boolean isPublic() {
		// The entity returns a Boolean that may be null; null reads as false instead of being
		// unboxed.
		return this.entity.isPublic() == null ? false : this.entity.isPublic();
	}
	
	@Override
	public void setAdvanced(boolean advanced) {
		this.entity.setAdvanced(advanced);
	}
	
	@Override
	public boolean isAdvanced() {
		return this.entity.isAdvanced() == null ? false : this.entity.isAdvanced();
	}
	
	@Override
	public void setOpenSidebar(boolean openSidebar) {
		this.entity.setOpenSidebar(openSidebar);
	}
	
	@Override
	public boolean isOpenSidebar() {
		return this.entity.isOpenSidebar() == null ? false : this.entity.isOpenSidebar();
	}

	@Override
	public void setSortColumn(final Field field) {
		this.sortColumn = field;
	}

	@Override
	public Field getSortColumn() {
		return this.sortColumn;
	}

	@Override
	public void setAscendingSort(boolean asc) {
		this.entity.setAscendingSort(asc);
	}

	@Override
	public boolean isAscendingSort() {
		return this.entity.isAscendingSort() == null ? false : this.entity.isAscendingSort();
	}

	@Override
	public void setFields(List<Field> listFields) {
		// Copies the list; the copy is kept in the wrapper and is not written to the entity here.
		this.listFields = new ArrayList<>(listFields);
	}

	@Override
	public List<Field> getFields() {
		return new ArrayList<>(listFields);
	}

	@Override
	public Integer getSortColumnId() {
		return this.sortColumn == null ? null : this.sortColumn.getId();
	}

	@Override
	public AOFilter getEntity() {
		// Pushes the wrapper's sort column into the entity first, so the returned entity carries
		// the current sort column id, or null if none is set.
		completeEntity(this.entity);
		return this.entity;
	}

	private void completeWrapper(final AOFilter entity) {
		// A null entity skips sort column resolution and leaves sortColumn null.
		if (entity == null)
			return;

		fillSortColumnToWrapper(entity);
	}

	private FieldServiceImpl getFieldService() {
		// Looks up the FieldService component on each call and casts it to FieldServiceImpl.
		return (FieldServiceImpl) ComponentAccessor
				.getOSGiComponentInstanceOfType(FieldService.class);
	}

	private void fillSortColumnToWrapper(final AOFilter entity) {
		// Only a stored id is resolved; a null id leaves sortColumn null. Whatever get returns for
		// that id becomes the sort column.
		if (entity.getSortColumn() != null) {
			FieldServiceImpl fieldService = this.getFieldService();
			this.sortColumn = fieldService.get(entity.getSortColumn());
		}
	}

	private void completeEntity(final AOFilter entity) {

		fillSortColumnToEntity(entity, this.sortColumn);
	}

	private void fillSortColumnToEntity(final AOFilter entity, final Field field) {
		// A cleared sort column writes null to the entity, removing any stored id.
		Integer fieldId = (field == null) ? null : field.getId();
		entity.setSortColumn(fieldId);
	}
}
