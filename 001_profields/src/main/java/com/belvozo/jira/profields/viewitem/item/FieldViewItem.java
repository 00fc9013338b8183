/*
 * One field's place in a layout together with its required flag. It either wraps a Field object
 * or, when none is set, holds only a numeric id, for example after reading JSON. The Field itself
 * is left out of JSON. The id is written through getId, and required is bound through setRequired.
 * getId and getFieldModel both prefer the Field and fall back to the bare id.
 */
package com.belvozo.jira.profields.viewitem.item;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.model.field.out.GeneralFieldModel;
import com.belvozo.jira.profields.viewitem.ViewItem;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldViewItem implements ViewItem {

	@JsonIgnore
	private Field field;
	
	private Integer id;

	private boolean required;
	
	public FieldViewItem() {
		// New items are not required unless stated otherwise.
		this.required = false;
	}
	
	public FieldViewItem(Field field, boolean required) {
		this();
		setField(field);
		this.required = required;
	}

	public FieldViewItem setField(Field field) {
		// Passing null throws IllegalArgumentException, so field is null only when it was never
		// set.
		validateField(field);
		this.field = field;
		return this;
	}

	public Field getField() {
		return field;
	}

	@JsonProperty("id")
	public Integer getId() {
		// A set Field wins over the stored id. The id given to setId is reported only when no
		// Field is present.
		return field == null ? id : field.getId();
	}
	
	public FieldViewItem setId(Integer id) {
		this.id = id;
		return this;
	}

	@JsonProperty
	public FieldViewItem setRequired(boolean required) {
		this.required = required;
		return this;
	}

	protected FieldModel getFieldModel() {
		// With no Field, a general model is built from the id alone. Otherwise the Field is cast
		// to the wrapper implementation, so a Field of another class throws ClassCastException.
		return field == null ? 
				new GeneralFieldModel(id) : 
				FieldFactory.createModel(
						(com.belvozo.jira.profields.impl.field.wrapper.Field)field, 
						null);
	}

	public boolean isRequired() {
		return this.required;
	}

	private void validateField(Field field) {
		if (field == null) {
			throw new IllegalArgumentException("field");
		}
	}

}
