/*
 * Factory for plain list fields. It creates ListFieldBuilderImpl builders, wraps stored AOField
 * entities as ListFieldImpl, and turns an entity or a wrapped field into ListFieldModel output
 * using the caller's expand string. It also hands back the general validator. The class holds no
 * state, so one instance can serve any number of calls.
 */
package com.belvozo.jira.profields.impl.field.type.listfield;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.model.field.out.ListFieldModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.field.ValidatorGeneral;

public class ListFacadeImpl implements ListFacade {

    @Override
    public FieldBuilder createBuilder(FieldType type) {
        return new ListFieldBuilderImpl(type);
    }

    @Override
    public Field createWrapper(AOField entity) {
        return new ListFieldImpl(entity);
    }

    @Override
    public FieldModel createModelByEntity(AOField entity, String expand) {
        return new ListFieldModel(entity, expand);
    }

    @Override
    public FieldModel createModelByField(Field field, String expand) {
        // The cast throws ClassCastException when the field passed in is not a ListField.
        return new ListFieldModel((ListField) field, expand);
    }

    @Override
    public Validator getValidator() {
        // Looks the validator up in the OSGi container on every call rather than keeping it.
        return ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorGeneral.class);
    }

}
