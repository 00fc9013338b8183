/*
 * Wires the cumulative field type into the generic field machinery. Each call builds a fresh
 * object: a builder fixed to the cumulative type, a wrapper around a stored entity, or an output
 * model from either an entity or a wrapper. The validator is looked up from the OSGi container on
 * every call rather than held in a field.
 */
package com.belvozo.jira.profields.impl.field.type.cumulativefield;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.model.field.out.CumulativeFieldModel;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.field.ValidatorGeneral;

public class CumulativeFacadeImpl implements CumulativeFacade {
    /**
     * The type argument is ignored, because the builder always fixes its type to CUMULATIVE.
     */
    @Override
    public FieldBuilder createBuilder(FieldType type) {
        return new CumulativeFieldBuilderImpl();
    }
    @Override
    public Field createWrapper(AOField entity) {
        return new CumulativeFieldImpl(entity);
    }
    @Override
    public FieldModel createModelByEntity(AOField entity, String expand) {
        return new CumulativeFieldModel(entity);
    }
    /**
     * The cast throws ClassCastException unless the field came from createWrapper here; expand is
     * unused.
     */
    @Override
    public FieldModel createModelByField(Field field, String expand) {
        return new CumulativeFieldModel((CumulativeField) field);
    }
    @Override
    public Validator getValidator() {
        return ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorGeneral.class);
    }
}
