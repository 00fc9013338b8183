/*
 * One column of a section: an ordered list of containers written to JSON as "children", with
 * unknown JSON properties ignored. Reads return copies, and addAllContainer replaces the list
 * instead of appending to it.
 */
package com.belvozo.jira.profields.viewitem.item;

import com.belvozo.jira.profields.viewitem.ViewItem;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ColumnViewItem implements ViewItem{
	
	@JsonProperty("children")
	protected List<ContainerViewItem> containers;
	
	public ColumnViewItem(){
		containers = new ArrayList<>();
	}

	public List<ContainerViewItem> getContainer(){
		// Returns a new list so callers cannot change the column's own list, though the containers
		// in it are shared.
		return new ArrayList<>(containers);
	}
	
	public ColumnViewItem addContainer(ContainerViewItem containerItem){
		containers.add(containerItem);
		return this;
	}

	public ColumnViewItem addAllContainer(List<ContainerViewItem> containerItems){
		// Copies the given list, so later changes to the caller's list do not affect this column.
		// Earlier containers are dropped.
		containers = new ArrayList<>(containerItems);
		return this;
	}

	public ColumnViewItem removeContainer(ContainerViewItem containerItem){
		containers.remove(containerItem);
		return this;
	}

	public ColumnViewItem removeAll(){
		containers.clear();
		return this;
	}

}
