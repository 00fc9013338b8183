/*
 * Builds field objects for system project fields such as project key or name, and models from
 * them. A FieldType is first mapped to its SystemFieldType entry, which supplies the negative id
 * and the translated display name for a GeneralFieldImpl. That wrapper can then become a
 * GeneralFieldModel. Validation is handed to the ValidatorGeneral OSGi component.
 */
package com.belvozo.jira.profields.impl.field.type.systemField;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.impl.field.type.generalfield.GeneralField;
import com.belvozo.jira.profields.impl.field.type.generalfield.GeneralFieldImpl;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.model.field.out.GeneralFieldModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.field.ValidatorGeneral;

public class SystemFacadeImpl implements SystemFacade {

	

	@Override
	public FieldBuilder createBuilder(FieldType fieldType) {
		return null;
	}

	@Override
	public Field createWrapperFake(FieldType fieldType) {
		// Null comes back for types with no visible system entry, which includes the hidden
		// project creation date and avatar entries.
		SystemFieldType systemFieldType = getSystemField(fieldType);
		if (systemFieldType == null)
			return null;
		return createGeneralField(systemFieldType, fieldType);
	}


	@Override
	public FieldModel createModelFake(FieldType fieldType, String value) {
		Field field = createWrapperFake(fieldType);
		return field == null ? null : createModelByField(field, value) ;
	}
	
	@Override
	public FieldModel createModelByField(Field field, String value) {
		// The field must be a GeneralField, as createWrapperFake produces, or the cast throws
		// ClassCastException.
		return new GeneralFieldModel((GeneralField) field);
	}
	
	@Override
	public Validator getValidator() {
		// The validator is looked up from the OSGi container on each call rather than kept in a
		// field.
		return ComponentAccessor
				.getOSGiComponentInstanceOfType(ValidatorGeneral.class);
	}

	
	private SystemFieldType getSystemField(FieldType fieldType) {
		return SystemFieldType.getSystemFieldByType(fieldType);
	}
	
	
	private GeneralField createGeneralField(SystemFieldType systemFieldType, FieldType fieldType) {
		GeneralField general = new GeneralFieldImpl(systemFieldType.getId(), fieldType);
		general.setName(systemFieldType.getName());
		return general;
	}

	
}
