/*
 * A named group of field entries written to JSON with its fields as "children". Unknown JSON
 * properties are ignored. setName shortens names to the allowed length. addAllFieldItem replaces
 * the field list, while getFieldItem hands out a copy.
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
public class ContainerViewItem implements ViewItem {
	
	@JsonProperty
	private String name;
	
	@JsonProperty("children")
	protected List<FieldViewItem> fields;

	public ContainerViewItem() {
		this.fields = new ArrayList<>();
	}
	
	public ContainerViewItem(String name) {
		this();
		setName(name);
	}
	
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		validateName(name);
		// A name longer than ProfieldsLength.VIEW_ITEM_NAME_MAX keeps only its first that many
		// characters. StringUtils.substring returns null for a null name.
		this.name = StringUtils.substring(name, 0, ProfieldsLength.VIEW_ITEM_NAME_MAX);
	}

	public ContainerViewItem addFieldItem(FieldViewItem fieldItem) {
		this.fields.add(fieldItem);
		return this;
	}
	
	public ContainerViewItem addAllFieldItem(List<FieldViewItem> field) {
		// Stores a copy of the given list and drops the fields held before. The reader uses this
		// right after creating the container.
		this.fields = new ArrayList<>(field);
		return this;
	}
	
	/**
	 * List.remove uses equals and removes only the first match.
	 */
	public ContainerViewItem removeFieldItem(FieldViewItem fieldItem) {
		this.fields.remove(fieldItem);
		return this;
	}
	
	public ContainerViewItem removeAll() {
		this.fields.clear();
		return this;
	}

	public List<FieldViewItem> getFieldItem() {
		// A new list each call, so changes to it do not reach the container.
		return new ArrayList<>(this.fields);
	}

	private void validateName(String name) {
	}

}
