/*
 * Maps each field type to the facade family that handles it and to the custom field type it is
 * exposed as. Static entry points find the constant whose type name matches, ignoring case, and
 * delegate to that constant's facade. A null argument or an unknown type yields null rather than
 * an exception. The facade is fetched as an OSGi component on every delegated call. The
 * system-field helpers build fake wrappers or models for each system type and drop null results.
 */
package com.belvozo.jira.profields.impl.field.type;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.validation.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * The different implementations to obtain the component implementations specific to each type of field
 * 
 */
public enum FieldFactory {

	/**
	 * Each constant pairs a field type with its facade family and its custom field type. Several
	 * field types share one custom field type: TEXT and TEXT_MULTIPLE both map to TEXT, and DATE
	 * and DATE_AND_TIME both map to DATE.
	 */
	TEXT            		( FieldType.TEXT, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT ),
	TEXT_MULTIPLE   		( FieldType.TEXT_MULTIPLE, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT ), 
	NUMBER          		( FieldType.NUMBER, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.NUMBER  ),
	DURATION        		( FieldType.DURATION, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.DURATION  ),
	DATE            		( FieldType.DATE, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.DATE  ),
	DATE_AND_TIME   		( FieldType.DATE_AND_TIME, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.DATE  ),
	USER            		( FieldType.USER, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.USER  ),
	USER_MULTIPLE   		( FieldType.USER_MULTIPLE, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.USER_MULTI ),
	GROUP           		( FieldType.GROUP, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.GROUP  ),
	GROUP_MULTIPLE  		( FieldType.GROUP_MULTIPLE, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.GROUP_MULTI  ),
	PROJECT  				( FieldType.PROJECT, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.PROJECT  ),
	PROJECT_MULTIPLE 		( FieldType.PROJECT_MULTIPLE, FieldFacadeType.GENERAL_TYPE_FACTORY, ProfieldsCustomFieldType.PROJECT_MULTI  ),
	/**
	 * Built by its own facade but exposed as a number custom field.
	 */
	CUMULATIVE      		( FieldType.CUMULATIVE, FieldFacadeType.CUMULATIVE_TYPE_FACTORY, ProfieldsCustomFieldType.NUMBER  ),
	SCRIPT         			( FieldType.SCRIPT, FieldFacadeType.SCRIPT_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	/**
	 * The project attribute types from here to PROJECT_AVATAR all use the system facade and are
	 * exposed as text.
	 */
	PROJECT_NAME      		( FieldType.PROJECT_NAME, FieldFacadeType.SYSTEM_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	PROJECT_KEY      		( FieldType.PROJECT_KEY, FieldFacadeType.SYSTEM_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	PROJECT_TYPE     		( FieldType.PROJECT_TYPE, FieldFacadeType.SYSTEM_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	PROJECT_URL      		( FieldType.PROJECT_URL, FieldFacadeType.SYSTEM_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	PROJECT_LEAD     		( FieldType.PROJECT_LEAD, FieldFacadeType.SYSTEM_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	PROJECT_ASSIGNEE 		( FieldType.PROJECT_ASSIGNEE, FieldFacadeType.SYSTEM_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	PROJECT_CATEGORY 		( FieldType.PROJECT_CATEGORY, FieldFacadeType.SYSTEM_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	PROJECT_CREATION        ( FieldType.PROJECT_CREATION, FieldFacadeType.SYSTEM_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	PROJECT_DESCRIPTION      ( FieldType.PROJECT_DESCRIPTION, FieldFacadeType.SYSTEM_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	PROJECT_AVATAR           ( FieldType.PROJECT_AVATAR, FieldFacadeType.SYSTEM_TYPE_FACTORY, ProfieldsCustomFieldType.TEXT  ),
	/**
	 * STATUS and PRIORITY use the plain list facade, each with its own custom field type.
	 */
	STATUS	         		( FieldType.STATUS, FieldFacadeType.LIST_TYPE_FACTORY, ProfieldsCustomFieldType.STATUS  ), 
	PRIORITY	         	( FieldType.PRIORITY, FieldFacadeType.LIST_TYPE_FACTORY, ProfieldsCustomFieldType.PRIORITY  ),
	/**
	 * The parent-list facade handles LIST and LIST_MULTIPLE, and the external list types below
	 * reuse the same LIST and LIST_MULTI custom field types.
	 */
	LIST		        	( FieldType.LIST, FieldFacadeType.LIST_PARENT_TYPE_FACTORY, ProfieldsCustomFieldType.LIST  ),
	LIST_MULTIPLE	        ( FieldType.LIST_MULTIPLE, FieldFacadeType.LIST_PARENT_TYPE_FACTORY, ProfieldsCustomFieldType.LIST_MULTI  ),
    LIST_EXTERNAL	        ( FieldType.LIST_EXTERNAL, FieldFacadeType.LIST_EXTERNAL_TYPE_FACTORY, ProfieldsCustomFieldType.LIST  ),
    LIST_EXTERNAL_MULTIPLE	( FieldType.LIST_EXTERNAL_MULTIPLE, FieldFacadeType.LIST_EXTERNAL_TYPE_FACTORY, ProfieldsCustomFieldType.LIST_MULTI  ),
    ;

	private FieldType type;
	private FieldFacadeType typeFactory;
	private ProfieldsCustomFieldType customFieldType;

	FieldFactory(final FieldType value, FieldFacadeType typeFactory, ProfieldsCustomFieldType customFieldType) {
		this.type = value;
		this.typeFactory = typeFactory;
		this.customFieldType = customFieldType;
	}

	protected FieldType getType() {
		return type;
	}

	public String getName() {
		return type.getName();
	}
	
	public FieldFacadeType getFacadeType() {
		return typeFactory;
	}
	
	public ProfieldsCustomFieldType getCustomFieldType() {
		return customFieldType;
	}
	
	/**
	 * All methods below select the appropriate implementation by type of
	 * field.
	 */
	public static FieldBuilder createBuilder(final String type) {
		// Returns early for null, and a name that matches no constant also ends in null.
		if (type == null) {
			return null;
		}
		FieldFactory factory = getByType(type);
		return factory != null ? factory.createBuilder() : null;
	}

	public static Field createWrapper(final AOField entity) {
		if (entity == null) {
			return null;
		}
		FieldFactory factory = getByType(entity.getType());
		return factory != null ? factory.createWrapperByEntity(entity) : null;
	}
	
	public static Field createWrapperFake(final FieldType type) {
		// Needed because getByType(FieldType) calls getName() on its argument and would throw on
		// null.
		if (type == null) {
			return null;
		}
		FieldFactory factory = getByType(type);
		return factory != null ? factory.createWrapperFake() : null;
	}

	public static FieldModel createModel(final AOField entity, final String expand) {
		if (entity == null) {
			return null;
		}
		FieldFactory factory = getByType(entity.getType());
		return factory != null ? factory.createModelByEntity(entity, expand) : null;
	}

	public static FieldModel createModel(final Field field, final String expand) {
		if (field == null) {
			return null;
		}
		// The field is cast to the plugin's own Field wrapper to read its type name, so the
		// argument must be that wrapper type.
		FieldFactory factory = getByType(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getFieldTypeName());
		return factory != null ? factory.createModelByField(field, expand) : null;
	}
	
	public static FieldModel createModelFake(final FieldType type, final String expand) {
		if (type == null) {
			return null;
		}
		FieldFactory factory = getByType(type);
		return factory != null ? factory.createModelFake(expand) : null;
	}
	
	public static Validator getValidator(Field field){
		if (field == null) {
			return null;
		}
		// Uses the same lookup as createModel(Field) but returns the facade's validator instead of
		// a model.
		FieldFactory factory = getByType(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getFieldTypeName());
		return factory != null ? factory.getValidator(): null;
	}

	/**
	 * Calling this with null throws; the static helpers guard against that before they call it.
	 */
	public static FieldFactory getByType(final FieldType fieldType) {
		return getByType(fieldType.getName());
	}

	public static FieldFactory getByType(final String type) {
		// The match ignores letter case, so a name that differs from a constant's type name only
		// in capitals still finds it. Should two names collide, the first in declaration order
		// wins.
		Predicate<FieldFactory> isEquals = factory -> factory.getName().equalsIgnoreCase(type);
		Optional<FieldFactory> search = Stream.of(values()).filter(isEquals).findFirst();
		return search.isPresent() ? search.get() : null;
	}
	
	/**
	 * Instance methods pass this constant's own FieldType, so a facade shared by many types knows
	 * which one to build.
	 */
	public FieldBuilder createBuilder(){
		return getFacade().createBuilder(type);
	}

	public Field createWrapperByEntity(final AOField entity) {
		return getFacade().createWrapper(entity);
	}

	public FieldModel createModelByEntity(final AOField entity, final String expand) {
		return getFacade().createModelByEntity(entity, expand);
	}

	public FieldModel createModelByField(final Field field, final String expand) {
		return getFacade().createModelByField(field, expand);
	}
	
	public Field createWrapperFake() {
		return getFacade().createWrapperFake(type);
	}
	
	public FieldModel createModelFake(final String expand) {
		return getFacade().createModelFake(type, expand);
	}
	
	public static List<Field> createSystemFieldWrapper() {
		List<Field> listWrapper = new ArrayList<Field>();
		// Types whose facade returns null are skipped, so the list can be shorter than
		// getSystemTypes().
		FieldType[] types = FieldType.getSystemTypes();
		for (FieldType type : types) {
			Field wrapper = createWrapperFake(type);
			if (wrapper != null) {
				listWrapper.add(wrapper);
			}
		}
		return listWrapper;
	}
	
	public static List<FieldModel> createSystemFieldModel() {
		List<FieldModel> listWrapper = new ArrayList<FieldModel>();
		FieldType[] types = FieldType.getSystemTypes();
		for (FieldType type : types) {
			// No expand value is passed, so every system model is built with expand set to null.
			FieldModel model = createModelFake(type, null);
			if (model != null) {
				listWrapper.add(model);
			}
		}
		return listWrapper;
	}
	
	public Validator getValidator() {
		return getFacade().getValidator();
	}

	private FieldFacade getFacade() {
		// A fresh lookup on every call; the raw class from FieldFacadeType is cast to FieldFacade.
		return ( FieldFacade ) ComponentAccessor.getOSGiComponentInstanceOfType( typeFactory.getFactoryClass() );
	}
}
