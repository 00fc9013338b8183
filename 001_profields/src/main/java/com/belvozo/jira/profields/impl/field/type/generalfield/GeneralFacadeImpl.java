/*
 * Wires the shared general implementation into the field machinery for every field type routed to
 * it. Unlike the cumulative facade, it passes the requested type to the builder, so one builder
 * class serves several types. Wrappers and output models are created fresh on each call, and the
 * validator is fetched from OSGi each time.
 */
package com.belvozo.jira.profields.impl.field.type.generalfield;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.model.field.out.GeneralFieldModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.field.ValidatorGeneral;

public class GeneralFacadeImpl implements GeneralFacade {
    @Override
    public FieldBuilder createBuilder(FieldType type) {
        return new GeneralFieldBuilderImpl(type);
    }

    @Override
    public Field createWrapper(AOField entity) {
        return new GeneralFieldImpl(entity);
    }

    @Override
    public FieldModel createModelByEntity(AOField entity, String expand) {
        return new GeneralFieldModel(entity);
    }

    /**
     * Throws ClassCastException for any field that is not a GeneralField; expand is unused.
     */
    @Override
    public FieldModel createModelByField(Field field, String expand) {
        return new GeneralFieldModel((GeneralField) field);
    }

    @Override
    public Validator getValidator() {
        return ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorGeneral.class);
    }
}
