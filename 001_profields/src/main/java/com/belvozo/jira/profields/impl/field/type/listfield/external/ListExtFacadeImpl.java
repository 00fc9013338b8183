/*
 * Factory for external list fields, parallel to the plain list facade. It creates
 * ListExtFieldBuilderImpl builders, wraps stored entities as ListExtFieldImpl, and builds
 * ListExtFieldModel output from an entity or a wrapped field. It fetches ValidatorListExt from the
 * OSGi container on each call. It holds no state of its own.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.external;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.model.field.out.ListExtFieldModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.field.ValidatorListExt;

public class ListExtFacadeImpl implements ListExtFacade {

    @Override
    public FieldBuilder createBuilder(FieldType type) {
        return new ListExtFieldBuilderImpl(type);
    }

    @Override
    public Field createWrapper(AOField entity) {
        return new ListExtFieldImpl(entity);
    }

    @Override
    public FieldModel createModelByEntity(AOField entity, String expand) {
        return new ListExtFieldModel(entity, expand);
    }

    @Override
    public FieldModel createModelByField(Field field, String expand) {
        // Throws ClassCastException for a field whose wrapper is not a ListExtField, such as a
        // plain list field.
        return new ListExtFieldModel((ListExtField) field, expand);
    }

    @Override
    public Validator getValidator() {
        return ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorListExt.class);
    }

}
