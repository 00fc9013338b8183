/*
 * Factory for script fields: it hands out builders, wrappers over stored AOField rows, output
 * models and the general validator.
 */
package com.belvozo.jira.profields.impl.field.type.scriptfield;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.model.field.out.ScriptFieldModel;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.field.ValidatorGeneral;

public class ScriptFacadeImpl implements ScriptFacade {

    @Override
    public FieldBuilder createBuilder(FieldType fieldType) {
        // The fieldType argument is not used; the builder fixes its type to FieldType.SCRIPT.
        return new ScriptFieldBuilderImpl();
    }

    @Override
    public Field createWrapper(AOField aoField) {
        return new ScriptFieldImpl(aoField);
    }

    @Override
    public FieldModel createModelByEntity(AOField aoField, String expand) {
        // The expand argument is not passed on here or in createModelByField.
        return new ScriptFieldModel(aoField);
    }

    @Override
    public FieldModel createModelByField(Field field, String expand) {
        // The cast throws ClassCastException for any field that is not a ScriptField.
        return new ScriptFieldModel((ScriptField) field);
    }

    @Override
    public Validator getValidator() {
        // Script fields use the general validator, matching the class that the builder names.
        return ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorGeneral.class);
    }
}
