/*
 * Factory for the parent-linked list field type: it hands out builders for new fields, wrappers
 * and output models for stored AOField rows, and the validator for this type.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.parent;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.model.field.out.ListParentFieldModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.field.ValidatorParentList;

public class ListParentFacadeImpl implements ListParentFacade {

    @Override
    public FieldBuilder createBuilder(FieldType fieldType) {
        return new ListParentFieldBuilderImpl(fieldType);
    }

    @Override
    public Field createWrapper(AOField aoField) {
        return new ListParentFieldImpl(aoField);
    }

    @Override
    public FieldModel createModelByEntity(AOField aoField, String expand) {
        return new ListParentFieldModel(aoField, expand);
    }

    @Override
    public FieldModel createModelByField(Field field, String expand) {
        // The cast throws ClassCastException unless the field is a ListParentField, such as one
        // made by createWrapper here.
        return new ListParentFieldModel((ListParentField) field, expand);
    }

    @Override
    public Validator getValidator() {
        // Looked up from OSGi on each call; it is the same validator class that the builder names
        // in its constructor.
        return ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorParentList.class);
    }
}
