/*
 * A named section with exactly three columns, created when the object is built and written to JSON
 * as "children". Unknown JSON properties are ignored. Each first, second or third method hands its
 * work to the ColumnViewItem at index 0, 1 or 2. The saving code walks getColumns in order, and
 * the reading code fills the columns through the addAll methods.
 */
package com.belvozo.jira.profields.viewitem.item;

import com.belvozo.jira.profields.validation.constants.ProfieldsLength;
import com.belvozo.jira.profields.viewitem.ViewItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionViewItem implements ViewItem {
	
	/**
	 * These are indices into the columns list, used only by getColumn.
	 */
	private final int FIRST_COLUMN = 0;
	private final int SECOND_COLUMN = 1;
	private final int THIRD_COLUMN = 2;
	
	@JsonProperty
	private String name;
	
	@JsonProperty("children")
	protected List<ColumnViewItem> columns;
	
	public SectionViewItem(){
		columns = new ArrayList<>();
		// Fills the three columns so that getColumn(0) to getColumn(2) work on a new section. A
		// subclass whose loadColumns adds fewer makes the matching methods throw
		// IndexOutOfBoundsException.
		loadColumns();
	}
	
	public SectionViewItem(String name){
		this();
		setName(name);
	}
	
	protected void loadColumns(){
		columns.add(new ColumnViewItem());
		columns.add(new ColumnViewItem());
		columns.add(new ColumnViewItem());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		validateName(name);
		// Same truncation as in ContainerViewItem: at most VIEW_ITEM_NAME_MAX characters, and null
		// stays null.
		this.name = StringUtils.substring(name, 0, ProfieldsLength.VIEW_ITEM_NAME_MAX);
	}
	
	public SectionViewItem addFirstColumn(ContainerViewItem container){
		getColumn(FIRST_COLUMN).addContainer(container);
		return this;
	}

	public SectionViewItem addAllFirstColumn(List<ContainerViewItem> container){
		// Replaces the first column's containers with a copy of the list instead of adding to
		// them.
		getColumn(FIRST_COLUMN).addAllContainer(container);
		return this;
	}
	
	public SectionViewItem removeFirstColumn(ContainerViewItem container){
		getColumn(FIRST_COLUMN).removeContainer(container);
		return this;
	}
	
	public SectionViewItem removeAllFirstColumn(){
		getColumn(FIRST_COLUMN).removeAll();
		return this;
	}
	
	public List<ContainerViewItem> getFirstColumn(){
		// The returned list is a copy made by the column.
		return getColumn(FIRST_COLUMN).getContainer();
	}
	
	public SectionViewItem addSecondColumn(ContainerViewItem container){
		getColumn(SECOND_COLUMN).addContainer(container);
		return this;
	}

	public SectionViewItem addAllSecondColumn(List<ContainerViewItem> container){
		// Replaces the second column's containers with a copy of the given list.
		getColumn(SECOND_COLUMN).addAllContainer(container);
		return this;
	}
	
	public SectionViewItem removeSecondColumn(ContainerViewItem container){
		getColumn(SECOND_COLUMN).removeContainer(container);
		return this;
	}
	
	public SectionViewItem removeAllSecondColumn(){
		getColumn(SECOND_COLUMN).removeAll();
		return this;
	}
	
	public List<ContainerViewItem> getSecondColumn(){
		return getColumn(SECOND_COLUMN).getContainer();
	}
	
	public SectionViewItem addThirdColumn(ContainerViewItem container){
		getColumn(THIRD_COLUMN).addContainer(container);
		return this;
	}

	public SectionViewItem addAllThirdColumn(List<ContainerViewItem> container){
		// Replaces the third column's containers with a copy of the given list.
		getColumn(THIRD_COLUMN).addAllContainer(container);
		return this;
	}
	
	public SectionViewItem removeThirdColumn(ContainerViewItem container){
		getColumn(THIRD_COLUMN).removeContainer(container);
		return this;
	}
	
	public SectionViewItem removeAllThirdColumn(){
		getColumn(THIRD_COLUMN).removeAll();
		return this;
	}
	
	public List<ContainerViewItem> getThirdColumn(){
		return getColumn(THIRD_COLUMN).getContainer();
	}
	
	public List<ColumnViewItem> getColumns(){
		// Copies the list but not the columns, so changing a returned column changes this section.
		return new ArrayList<>(columns);
	}
	
	private ColumnViewItem getColumn(int index){
		// List.get throws IndexOutOfBoundsException for any index outside 0 to size-1.
		return columns.get(index);
	}

	private void validateName(String name) {
	}

}
