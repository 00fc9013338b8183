/*
 * Base field wrapper that runs in two modes: backed by a persisted AOField entity, or detached
 * with values held in its own properties. Every getter and setter goes through getEntityValue or
 * setEntityValue, which use the entity whenever one is present and the local property otherwise,
 * so local values are ignored once an entity exists. Model data is kept apart and copied into the
 * entity only when getEntity is called.
 */
package com.belvozo.jira.profields.impl.field.wrapper;

import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;
import com.belvozo.jira.profields.impl.field.modeldata.impl.EmptyModelData;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.java.ao.Entity;

public abstract class AbstractField implements Field {
	
	private AOField entity;
	/**
	 * Stays EmptyModelData when the entity-only constructor is used.
	 */
	private FieldModelData model = new EmptyModelData();
	/**
	 * Requested custom-field state, which hasChangedCustomField compares with the stored custom
	 * field id.
	 */
	private boolean hasCustomField;
	
	
	private Integer id;
	private String name;
	private String description;
	private String type;
	
	protected AbstractField(AOField entity) {
		this.entity = entity;
	}
	
	protected AbstractField(AOField entity, FieldModelData model) {
		this.entity = entity;
		this.model = model;
	}

	
	/**
	 * Detached mode: with no entity, the getters return this id and this type name, and getType
	 * converts the name back through FieldType.getFieldTypeByKey.
	 */
	protected AbstractField(Integer id, FieldType type, FieldModelData model) {
		this.id = id;
		this.type = type.getName();
		this.model = model;
	}

	
	
	
	@Override
	public Integer getId() {
		return getEntityValue(Entity::getID, this.id);
	}

	@Override
	public String getName() {
		return getEntityValue(AOField::getName, this.name);
	}

	@Override
	public void setName(String name) {
		setEntityValue(name, AOField::setName, (value) -> { this.name = value; });
	}


	@Override
	public String getDescription() {
		return getEntityValue(AOField::getDescription, this.description);
	}

	@Override
	public void setDescription(String description) {
		setEntityValue(description, AOField::setDescription, (value) -> { this.description = value; });
	}

	@Override
	public Long getCustomFieldId() {
		return getEntityValue(AOField::getCustomFieldId);
	}
	
	
	@Override
	public void setCustomFieldId(Long customFieldId) {
		// Without an entity the id is discarded, so a detached field always reports a null custom
		// field id.
		setEntityValue(customFieldId, AOField::setCustomFieldId, (value) -> {});		
	}
	
	@Override
	public void setCustomField(boolean value) {
		this.hasCustomField = value;
	}
	
	@Override
	public boolean hasCustomField() {
		return (getCustomFieldId() != null && getCustomFieldId() > 0) || this.hasCustomField;
	}
	
	
	@Override
	public boolean hasChangedCustomField() {
		// True when the stored id and the requested flag disagree. Example: stored id 12 with flag
		// false gives true, stored null with flag true gives true, and stored 12 with flag true
		// gives false.
		return ((getCustomFieldId() != null && getCustomFieldId() > 0) ^ this.hasCustomField);
	}
	
	
	@Override
	public FieldType getType() {
		String fieldType = getEntityValue(AOField::getType, this.type);
		return FieldType.getFieldTypeByKey(fieldType);
	}
	
	@Override
	public String getFieldTypeName() {
		return getEntityValue(AOField::getType, this.type);
	}
	
	@Override
	public AOField getEntity() {
		if (this.entity == null) {
			return null;
		}
		// The current model data is pushed into the entity on every call, so a caller saving the
		// returned entity stores the latest model.
		this.entity.setData(this.model.getData());
		return this.entity;
	}
	
	@Override
	public boolean isSystem() {
		FieldType type = getType();
		return type != null && type.isSystemType();
	}
	
	
	@Override
	public FieldModelData getModel() {
		return this.model;
	}
	
	
	private <T> T getEntityValue(final Function<AOField, T> getter) {
		return getEntityValue(getter, null);
	}
	
	private <T> T getEntityValue(final Function<AOField, T> getter, final T value) {
		return this.entity == null ? value : getter.apply(this.entity);
	}
	
	private <T> void setEntityValue(T value, final BiConsumer<AOField, T> setterEntity, final Consumer<T> setterProperty) {
		if (this.entity == null) {
			setterProperty.accept(value);
		} else {
			setterEntity.accept(this.entity, value);
		}
	}

	@Override
	public boolean isMultiple() {
		return getType().isMultiple();
	}
	

}
