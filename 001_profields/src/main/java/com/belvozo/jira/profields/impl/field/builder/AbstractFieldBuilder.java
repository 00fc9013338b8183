/*
 * Base for fluent field builders: each setter stores a value and returns getInstance(), the
 * concrete builder typed as T, so calls chain without casts. The field type and an optional
 * validator are fixed at construction. validate() passes the builder itself to that validator and
 * does nothing when there is none. Model data defaults to EmptyModelData unless the three-argument
 * constructor supplies one.
 */
package com.belvozo.jira.profields.impl.field.builder;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;
import com.belvozo.jira.profields.impl.field.modeldata.impl.EmptyModelData;
import com.belvozo.jira.profields.validation.Validator;

import javax.xml.bind.annotation.XmlElement;

public abstract class AbstractFieldBuilder<T extends FieldBuilder> implements FieldBuilder<T> {

	private FieldModelData model = new EmptyModelData();
	private String name;
	private String description;
	private FieldType type;
	private boolean customField = false;
	private Validator validator;
	
	protected AbstractFieldBuilder(final Class<? extends Validator> validatorClazz, final FieldType type){
		
		this.type = type;
		// The validator is fetched as the OSGi component of the given class, and a null class
		// leaves validation off.
		this.validator = validatorClazz != null ? ComponentAccessor.getOSGiComponentInstanceOfType( validatorClazz ): null;
	}
	
	protected AbstractFieldBuilder(final Class<? extends Validator> validatorClazz, final FieldType type, final FieldModelData model){
		
		this.type = type;
		this.model = model;
		this.validator = validatorClazz != null ? ComponentAccessor.getOSGiComponentInstanceOfType( validatorClazz ): null;
	}

	@Override
	@XmlElement
	public String getName() {
		return name;
	}
	
	@Override
	public T setName(final String name) {
		this.name = name;
		return getInstance();
	}
	
	@Override
	@XmlElement
	public String getDescription() {
		return description;
	}
	
	@Override
	public T setDescription(final String description) {
		this.description = description;
		return getInstance();
	}
	
	@Override
	public boolean hasCustomField() {
		return customField;
	}
	
	@Override
	public T setCustomField(final boolean value) {
		this.customField = value;
		return getInstance();
	}
	
	@Override
	public FieldType getType() {
		return type;
	}
	
	@Override
	@XmlElement
	public String getFieldTypeName(){
		return type.getName();
	}
	
	@Override
	public FieldModelData getModel() {
		return model;
	}
	
	@Override
	public void validate() {
		if (validator != null){
			validator.validate( getInstance() );
		}
	}
	
	/**
	 * Subclasses return themselves; the setters and validate() depend on this returning the
	 * builder whose state was just set.
	 */
	protected abstract T getInstance();
}
