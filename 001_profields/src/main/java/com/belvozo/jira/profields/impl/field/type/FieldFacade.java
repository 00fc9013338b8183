/*
 * Operations that FieldFactory dispatches to in order to build, wrap, model and validate fields of
 * one family of types. Only createBuilder, createModelByField and getValidator must be
 * implemented. Every default returns null, and FieldFactory passes that null on to its callers.
 */
package com.belvozo.jira.profields.impl.field.type;

import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.validation.Validator;

public interface FieldFacade {
	
	FieldBuilder createBuilder(FieldType fieldType);
	
	default Field createWrapper(AOField entity){
		return null;
	}
	
	default Field createWrapperFake(FieldType fieldType){
		return null;
	}
	
	default FieldModel createModelByEntity(AOField entity, String expand){
		return null;
	}

	FieldModel createModelByField(Field field, String expand);
	
	default FieldModel createModelFake(FieldType fieldType, String expand){
		return null;
	}
	
    Validator getValidator();
}
