/*
 * Copies the values of a field input model onto either a new field builder (create) or an existing
 * field object (update). Each entry point first applies the settings every type shares: name,
 * description and the custom-field flag. It then finds the constant whose facade type matches the
 * target's type name and calls that constant's hook for the type-specific parameters; when no
 * constant matches, only the shared settings are applied. Both paths leave the input model's
 * custom-field flag non-null, and the list-type builder hooks also write back the custom-ids flag.
 * Each hook casts its argument to one concrete class, so the type name must agree with the
 * object's real class.
 */
package com.belvozo.jira.profields.rest.api.v2.field;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.impl.field.type.FieldFacadeType;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.field.type.cumulativefield.CumulativeField;
import com.belvozo.jira.profields.impl.field.type.cumulativefield.CumulativeFieldBuilder;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtFieldBuilderImpl;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtFieldImpl;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentFieldBuilder;
import com.belvozo.jira.profields.impl.field.type.scriptfield.ScriptField;
import com.belvozo.jira.profields.impl.field.type.scriptfield.ScriptFieldBuilder;
import com.belvozo.jira.profields.model.field.in.FieldInputModel;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public enum ParameterFieldFactory {

    CUMULATIVE(FieldFacadeType.CUMULATIVE_TYPE_FACTORY) {
        @Override
        protected void fillToBuilder(FieldBuilder builder, FieldInputModel fieldInputModel) {
            // The cast throws ClassCastException if the builder is not a CumulativeFieldBuilder;
            // dispatch by type name in getByType is what keeps the two in step.
            CumulativeFieldBuilder cumulativeFieldBuilder = (CumulativeFieldBuilder) builder;
            cumulativeFieldBuilder.setFieldId(fieldInputModel.getFieldId());
        }

        @Override
        protected void fillToWrapper(Field wrapper, FieldInputModel fieldInputModel) {
            CumulativeField cumulativeField = (CumulativeField) wrapper;
            cumulativeField.setFieldId(fieldInputModel.getFieldId());
        }
    },
    SCRIPT(FieldFacadeType.SCRIPT_TYPE_FACTORY) {
        @Override
        protected void fillToBuilder(FieldBuilder builder, FieldInputModel fieldInputModel) {
            ScriptFieldBuilder scriptFieldBuilder = (ScriptFieldBuilder) builder;
            scriptFieldBuilder.setCode(fieldInputModel.getCode());
        }

        @Override
        protected void fillToWrapper(Field wrapper, FieldInputModel fieldInputModel) {
            ScriptField scriptField = (ScriptField) wrapper;
            scriptField.setCode(fieldInputModel.getCode());
        }
    },
    LIST(FieldFacadeType.LIST_PARENT_TYPE_FACTORY) {
        @Override
        protected void fillToBuilder(FieldBuilder builder, FieldInputModel fieldInputModel) {
            ListParentFieldBuilder listFieldBuilder = (ListParentFieldBuilder) builder;
            listFieldBuilder.setParentId(fieldInputModel.getParentId());
            // On create, a missing (null) custom-ids flag means false. The resolved value is
            // stored back into the input model, so later readers of the model see false rather
            // than null.
            boolean customIds = fieldInputModel.hasCustomIds() == null ? false : fieldInputModel.hasCustomIds();
            listFieldBuilder.hasCustomIds(customIds);
            fieldInputModel.hasCustomIds(customIds);
        }

        @Override
        protected void fillToWrapper(Field wrapper, FieldInputModel fieldInputModel) {
            ListParentField listField = (ListParentField) wrapper;
            listField.setParentId(fieldInputModel.getParentId());
            // On update, a null flag keeps the field's current setting instead of resetting it.
            // For example, a stored true with a null input stays true, while an explicit false
            // input overwrites it.
            boolean customIds = fieldInputModel.hasCustomIds() == null ? listField.getCustomIds() : fieldInputModel.hasCustomIds();
            listField.setCustomIds(customIds);
        }
    },
    LIST_EXTERNAL(FieldFacadeType.LIST_EXTERNAL_TYPE_FACTORY) {
        @Override
        protected void fillToBuilder(FieldBuilder builder, FieldInputModel fieldInputModel) {
            ListExtFieldBuilderImpl listExtBuilder = (ListExtFieldBuilderImpl) builder;
            listExtBuilder.setParentId(fieldInputModel.getParentId());
            // The input's connection value becomes the builder's connection id; parent id and
            // query are copied as given, including null.
            listExtBuilder.setConnectionId(fieldInputModel.getConnection());
            listExtBuilder.setQuery(fieldInputModel.getQuery());
            boolean customIds = fieldInputModel.hasCustomIds() == null ? false : fieldInputModel.hasCustomIds();
            listExtBuilder.hasCustomIds(customIds);
            // As in LIST, the defaulted flag is written back into the input model.
            fieldInputModel.hasCustomIds(customIds);
        }

        @Override
        protected void fillToWrapper(Field wrapper, FieldInputModel fieldInputModel) {
            ListExtFieldImpl listExtField = (ListExtFieldImpl) wrapper;
            listExtField.setParentId(fieldInputModel.getParentId());
            listExtField.setConnectionId(fieldInputModel.getConnection());
            listExtField.setQuery(fieldInputModel.getQuery());
            // Same rule as LIST on update: a null input keeps the external field's current
            // custom-ids value.
            boolean customIds = fieldInputModel.hasCustomIds() == null ? listExtField.getCustomIds() : fieldInputModel.hasCustomIds();
            listExtField.setCustomIds(customIds);
        }
    };

    /**
     * Set once per constant; it is used only to match constants against a field's type name in
     * getByType.
     */
    private FieldFacadeType fieldFacadeType;

    ParameterFieldFactory(FieldFacadeType fieldFacadeType) {
        this.fieldFacadeType = fieldFacadeType;
    }

    private FieldFacadeType getFieldFacadeType() {
        return fieldFacadeType;
    }

    private static ParameterFieldFactory getByType(String type) {
        // The type name is resolved through FieldFactory to its facade type, which is then
        // compared with each constant's. FieldFactory.getByType runs once for each constant tested
        // until a match is found.
        Predicate<ParameterFieldFactory> isEquals = (factory) -> factory.getFieldFacadeType().equals(FieldFactory.getByType(type).getFacadeType());
        Optional<ParameterFieldFactory> search = Stream.of(values()).filter(isEquals).findFirst();

        // Returns null rather than an Optional; both public entry points test for null and then
        // skip the type-specific step.
        return search.isPresent() ? search.get() : null;
    }

    public static void fillToBuilderByType(FieldBuilder builder, FieldInputModel fieldInputModel) {
        ParameterFieldFactory parameterFactory = getByType(builder.getFieldTypeName());
        
        builder.setName(fieldInputModel.getName());
        builder.setDescription(fieldInputModel.getDescription());
        // On create, a null custom-field flag becomes false and is written back into the input
        // model.
        boolean customField = fieldInputModel.getCustomField() == null ? false : fieldInputModel.getCustomField();
        builder.setCustomField(customField);
        fieldInputModel.setCustomField(customField);

        if (parameterFactory != null) {
            parameterFactory.fillToBuilder(builder, fieldInputModel);
        }
    }

    public static void fillToWrapperByType(Field field, FieldInputModel fieldInputModel) {
        // The API Field is cast to the implementation wrapper class to read its type name, so any
        // other Field implementation throws ClassCastException here.
        ParameterFieldFactory parameterFactory = getByType(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getFieldTypeName());

        field.setName(fieldInputModel.getName());
        field.setDescription(fieldInputModel.getDescription());
        
        // On update, a missing flag is derived from the stored field: it is true only when the
        // custom field id is present and above zero. For example, id 42 gives true, and null or 0
        // gives false.
        if (fieldInputModel.getCustomField() == null) {
        	boolean hasCustomFieldId = field.getCustomFieldId() != null && field.getCustomFieldId() > 0;
        	fieldInputModel.setCustomField(hasCustomFieldId);
        }
        
        // The block above guarantees the model's flag is non-null by this point.
        field.setCustomField(fieldInputModel.getCustomField());

        if (parameterFactory != null) {
            parameterFactory.fillToWrapper(field, fieldInputModel);
        }
    }

    /**
     * Hooks receive a builder or field that already carries the shared values, and they may also
     * update the input model.
     */
    protected abstract void fillToBuilder(FieldBuilder builder, FieldInputModel fieldInputModel);

    protected abstract void fillToWrapper(Field wrapper, FieldInputModel fieldInputModel);
}
