package com.belvozo.jira.profields.customfield.field;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.context.IssueContext;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.SortableCustomField;
import com.atlassian.jira.issue.customfields.config.item.DefaultValueConfigItem;
import com.atlassian.jira.issue.customfields.impl.FieldValidationException;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigItemType;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.rest.FieldJsonRepresentation;
import com.atlassian.jira.issue.fields.rest.FieldTypeInfo;
import com.atlassian.jira.issue.fields.rest.FieldTypeInfoContext;
import com.atlassian.jira.issue.fields.rest.RestAwareCustomFieldType;
import com.atlassian.jira.issue.fields.rest.RestCustomFieldTypeOperations;
import com.atlassian.jira.issue.fields.rest.RestFieldOperationsHandler;
import com.atlassian.jira.issue.fields.rest.json.JsonData;
import com.atlassian.jira.issue.fields.rest.json.JsonType;
import com.atlassian.jira.issue.fields.rest.json.JsonTypeBuilder;
import com.atlassian.jira.issue.index.indexers.FieldIndexer;
import com.atlassian.jira.plugin.customfield.CustomFieldTypeModuleDescriptor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.collect.MapBuilder;
import com.atlassian.jira.web.bean.BulkEditBean;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.value.ValueServiceImpl;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;

/**
 * Abstract Profields custom field type.
 *
 * @param <V> type for the value of the {@link CustomField}
 * @param <F> type for the Profields {@link Field}
 */
public abstract class AbstractProfieldsCustomField<V, F extends Field> implements CustomFieldType<V, V>, SortableCustomField<V>,
        RestAwareCustomFieldType, RestCustomFieldTypeOperations {

    /**
     * Exceptions are logged here at debug or error level and then swallowed, so callers see null,
     * "null" or an empty map rather than a thrown error.
     */
    private static final Logger LOGGER = Logger.getLogger(AbstractProfieldsCustomField.class);
    private static final String PROFIELDS_NOT_FOUND_MSG = "Profields field associated with the custom field %s not found";

    private final FieldService fieldService;
    private final ValueService valueService;
    protected final JiraAuthenticationContext jiraAuthenticationContext;
    /**
     * Set only by init; getKey, getName, getDescription and getJsonSchema dereference it, so
     * calling them before init throws a NullPointerException.
     */
    private CustomFieldTypeModuleDescriptor descriptor;

    /**
     * @param fieldService      Service to access Field
     * @param valueService      Service to access value of fields
     * @param jiraAuthenticationContext
     */
    public AbstractProfieldsCustomField(FieldService fieldService, ValueService valueService, JiraAuthenticationContext jiraAuthenticationContext) {
        this.fieldService = fieldService;
        this.valueService = valueService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public void init(CustomFieldTypeModuleDescriptor customFieldTypeModuleDescriptor) {
        descriptor = customFieldTypeModuleDescriptor;
    }

    @Override
    public String getKey() {
        return descriptor.getCompleteKey();
    }

    @Override
    public String getName() {
        return descriptor.getName();
    }

    @Override
    public String getDescription() {
        return descriptor.getDescription();
    }

    @Override
    public CustomFieldTypeModuleDescriptor getDescriptor() {
        return descriptor;
    }

    public Set<Long> remove(CustomField customField) {
        return null;
    }

    public V getSingularObjectFromString(String s) throws FieldValidationException {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void createValue(CustomField customField, Issue issue, @Nonnull V value) {
        /* Not used */
    }

    /**
     * {@inheritDoc}
     */
    public void updateValue(CustomField customField, Issue issue, V value) {
        /* Not used */
    }

    @Override
    public void validateFromParams(CustomFieldParams customFieldParams, ErrorCollection errorCollection, FieldConfig fieldConfig) {
        // Nothing to do
    }

    @Override
    public V getDefaultValue(FieldConfig fieldConfig) {
        return null;
    }

    @Override
    public void setDefaultValue(FieldConfig fieldConfig, V v) {
        //Nothing to do
    }

    @Nullable
    public String getChangelogValue(CustomField customField, V value) {
        return null;
    }

    @Nullable
    public String getChangelogString(CustomField customField, V value) {
        return null;
    }

    @Nullable
    public List<FieldIndexer> getRelatedIndexers(CustomField customField) {
        return null;
    }

    /**
     * Two nulls count as equal and one null as different, so subclasses' isEquals is only ever
     * reached with both values non-null.
     */
    @Override
    public boolean valuesEqual(V value1, V value2) {
        if (value1 == null && value2 == null) {
            return true;
        } else if (value1 == null || value2 == null) {
            return false;
        } else {
            return isEquals(value1, value2);
        }
    }

    @Override
    public int compare(@Nonnull V value1, @Nonnull V value2, FieldConfig fieldConfig) {
        // Delegates to the two-argument abstract compare; the field configuration is ignored, so
        // ordering cannot vary per context.
        return compare(value1, value2);
    }

    @Override
    public boolean isRenderable() {
        return false;
    }

    @Override
    public FieldTypeInfo getFieldTypeInfo(FieldTypeInfoContext fieldTypeInfoContext) {
        return new FieldTypeInfo(null, null);
    }

    @Override
    public JsonType getJsonSchema(CustomField customField) {
        // The schema type comes from the subclass's getJsonType, while the custom key and id tie
        // the schema to this field type and this custom field.
        return JsonTypeBuilder.custom(getJsonType(), getKey(), customField.getIdAsLong());
    }

    /**
     * Get the JSON representation for the current field value to be used when calling the jira rest api
     *
     * @param customField            CustomField to get Json
     * @param issue                  Issue to get Json
     * @param inOperationContext     In operation context
     * @param fieldLayoutItem
     * @return A {@link FieldJsonRepresentation} to obj builder
     */
    public FieldJsonRepresentation getJsonFromIssue(CustomField customField, Issue issue, boolean inOperationContext, @Nullable FieldLayoutItem fieldLayoutItem) {
        // Any failure, including a custom field with no Profields field, yields null instead of a
        // JSON representation, and the cause is logged only at debug level.
        try {
            // getValueFromIssue already swallows its own errors and returns null, so a lookup
            // failure there shows up as a JSON null value.
            V singularValue = getValueFromIssue(customField, issue);
            // The field is looked up even when the value is null, so a missing Profields field
            // still makes this method return null.
            F field = getProfieldsFieldByCustomField(customField);
            if (singularValue == null) {
                return new FieldJsonRepresentation(new JsonData(null));
            } else {
                return new FieldJsonRepresentation(new JsonData(getModelValue(field, singularValue)));
            }
        } catch (Exception e) {
            LOGGER.debug("Error while get json value of the custom field \"" +
                    customField.getFieldName() + "\" from issue \"" +
                    issue.getKey() + "\"", e);
            return null;
        }
    }

    @Override
    public RestFieldOperationsHandler getRestFieldOperation(CustomField customField) {
        return null;
    }

    @Override
    public JsonData getJsonDefaultValue(IssueContext issueContext, CustomField customField) {
        return null;
    }

    @Override
    @Nonnull
    public List<FieldConfigItemType> getConfigurationItemTypes() {
        return Lists.newArrayList((FieldConfigItemType) new DefaultValueConfigItem());
    }

    @Override
    public Object getStringValueFromCustomFieldParams(CustomFieldParams customFieldParams) {
        // The first value under the null key is read twice; if it is absent the result is null
        // rather than the string "null".
        return customFieldParams.getFirstValueForNullKey() == null ? null : customFieldParams.getFirstValueForNullKey().toString();
    }

    @Nullable
    @Override
    public String availableForBulkEdit(BulkEditBean bulkEditBean) {
        return null;
    }

    /**
     * This method tries to get the associated Profields field for the custom field. If does not exists, it throw a RuntimeException with msg:
     * "Profields field associated with the custom field {customFieldName} not found"
     *
     * @param customField Custom field to get Profields field
     * @param <T> Any instance of Field
     * @return Profields field associated to the custom field parameter if exists.
     */
    public <T extends Field> T getProfieldsFieldByCustomField(CustomField customField) {
        // The Profields field is keyed by the numeric custom field id, so every Profields custom
        // field must have a matching Profields field.
        Field field = fieldService.getByCustomFieldId(customField.getIdAsLong());
        if (field == null) {
            throw new RuntimeException(String.format(PROFIELDS_NOT_FOUND_MSG, customField.getFieldName()));
        }
        // The cast is unchecked: a caller that binds T to the wrong Field subtype only fails
        // later, where the result is used as that type.
        return (T) field;
    }

    /**
     * Get the value of specified custom field on an issue
     *
     * @param customField {@link CustomField} to get the value.
     * @param issue       {@link Issue} to get the value.
     * @return The value of specified customfield on issue if it exists, otherwise null.
     */
    @Nullable
    public V getValueFromIssue(CustomField customField, Issue issue) {
        try {
            // With a null issue there is no project to read from, so no value is returned.
            if (issue == null) {
                return null;
            }
            // The value is resolved from the issue's project, not the issue itself; issues in the
            // same project therefore share one value.
            return getValue(issue.getProjectObject(), (F) getProfieldsFieldByCustomField(customField));
        } catch (Exception e) {
            // The message is logged at error level and the stack trace only at debug level; the
            // caller still receives null.
            LOGGER.error(e.getMessage());
            LOGGER.debug("Details:", e);
            return null;
        }
    }

    /**
     * Get the json representation of the specified field value
     *
     * @param field {@link Field} of the value
     * @param value The field value to convert to json
     * @return A json representation of the value, that can be a simple value, nested values, etc.
     * Returns 'null' in case of any error.
     */
    private String valueToJson(F field, V value) {
        try {
            if (value == null) {
                // The literal string "null" is returned, not a Java null, so templates always get
                // valid JSON.
                return "null";
            }
            Object current = getModelValue(field, value);
            if (current == null) {
                return "null";
            }
            return this.objectToJsonString(current);
        } catch (Exception e) {
            LOGGER.error("Error parsing value to json: " + e.getMessage());
            LOGGER.debug("Details:", e);
        }
        return "null";
    }

    private String objectToJsonString(Object value) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        // The JAXB introspector is paired first, so JAXB annotations take precedence over Jackson
        // ones when both are present on a model.
        AnnotationIntrospector aiJaxb = new JaxbAnnotationIntrospector(TypeFactory.defaultInstance());
        AnnotationIntrospector aiJackson = new JacksonAnnotationIntrospector();
        mapper.setAnnotationIntrospector(AnnotationIntrospector.pair(aiJaxb, aiJackson));
        return mapper.writeValueAsString(value);
    }

    /**
     * Get the json representation of the specified field
     *
     * @param field {@link Field} to get the json
     * @return The json representation of the specified field. Returns 'null' in case of any error
     */
    private String fieldToJson(F field) {
        try {
            // The cast assumes F is the impl wrapper Field; any other Field implementation fails
            // here and is reported as "null".
            FieldModel model = FieldFactory.createModel((com.belvozo.jira.profields.impl.field.wrapper.Field) field, null);
            ObjectMapper objectMapper = new ObjectMapper();
            return objectMapper.writeValueAsString(model);
        } catch (Exception e) {
            LOGGER.error("Error parsing field to json: " + e.getMessage());
            LOGGER.debug("Details:", e);
        }
        return "null";
    }

    /**
     * Get ValueService instance
     *
     * @return ValueService instance
     */
    protected ValueServiceImpl getValueService() {
        // The cast assumes the injected ValueService is a ValueServiceImpl; any other
        // implementation throws ClassCastException here.
        return (ValueServiceImpl) valueService;
    }

    @Override
    public V getValueFromCustomFieldParams(CustomFieldParams customFieldParams) throws FieldValidationException {
        return null;
    }

    @Nonnull
    @Override
    public Map<String, Object> getVelocityParameters(Issue issue, CustomField customField, FieldLayoutItem fieldLayoutItem) {
        // Any failure, including a missing Profields field, makes the view receive an empty map
        // instead of partial parameters.
        try {
            F field = getProfieldsFieldByCustomField(customField);

            V valueFromIssue = getValueFromIssue(customField, issue);
            // Subclass parameters are added last, so they can override the standard keys such as
            // "value" or "formatted".
            Map<String, Object> velocityParameters = MapBuilder.newBuilder()
                    .add("issue", issue)
                    .add("jsonField", fieldToJson(field))
                    .add("jsonValue", valueToJson(field, valueFromIssue))
                    .add("value", valueFromIssue)
                    .add("formatted", getFormatted(field, valueFromIssue))
                    .add("issueGv", issue != null ? issue.getGenericValue() : null)
                    .addAll(addVelocityParameters(issue, customField, fieldLayoutItem))
                    .toMutableMap();

            return velocityParameters;

        } catch (Exception e) {
            LOGGER.error("Error creating the velocity parameters: " + e.getMessage());
            LOGGER.debug("Details:", e);
            return Collections.EMPTY_MAP;
        }
    }

    @Override
    public String getStringFromSingularObject(V value) {
        // A null value renders as the empty string rather than "null".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Inject custom parameters to the specified velocity parameters, this method is only to be overwritten, it will be called automatically
     * by getVelocityParameters, you do not need to call directly.
     *
     * @param issue           {@link Issue} where the CustomField belongs to.
     * @param customField     {@link CustomField} being displayed.
     * @param fieldLayoutItem {@link com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem} value being displayed.
     * @return Custom velocity parameters.
     */
    @Nonnull
    protected abstract Map<String, Object> addVelocityParameters(Issue issue, CustomField customField, FieldLayoutItem fieldLayoutItem);

    /**
     * Get the issue field value.
     * This method will be called automatically by the method getValueFromIssue(customField, issue).
     *
     * @param project current {@link Project} of the context
     * @param field   {@link Field} of the value to get
     * @return The related V from the current {@link Issue}
     */
    protected abstract V getValue(Project project, F field) throws Exception;

    /**
     * Get the model representation of the field value
     * This method will be called automatically by the methods: valueToJson(field, value), getJsonFromIssue(customField, issue, inOperationContext, fieldLayoutItem)
     *
     * @param field {@link Field} of the value
     * @param value The field value to convert to model representation
     * @return A model representation of the value that can be: A primitive object representation, a single object model, a list of model.
     */
    protected abstract Object getModelValue(F field, V value) throws Exception;

    /**
     * Used to check if the two values are equals.
     * This method will be called automatically by the method valuesEqual(value1, value2).
     *
     * @param value1 First object to be checked
     * @param value2 Second object to be checked
     * @return true if the objects are equals, false if the objects are different
     */
    protected abstract boolean isEquals(@Nonnull V value1, @Nonnull V value2);

    /**
     * Return a negative integer, zero, or a positive integer as the first object is less than, equal to, or greater than the second.
     * This method will be called automatically by the method compare(value1, value2, fieldConfig).
     *
     * @param value1 First object to be checked
     * @param value2 Second object to be checked
     * @return a negative integer, zero, or a positive integer as the first object is less than,equal to, or greater than the second.
     */
    protected abstract int compare(@Nonnull V value1, @Nonnull V value2);

    /**
     * Get the JSON type to be used on calls to jira rest apis
     *
     * @return The type (string, number, array)
     */
    protected abstract String getJsonType();

    /**
     * Get the value formatted to be displayed in views
     *
     * @param field        {@link Field} being displayed.
     * @param currentValue Currently selected {@link com.belvozo.jira.profields.rest.api.v2.value.model.Value} being displayed.
     * @return The value formatted to be displayed.
     */
    protected String getFormatted(F field, V currentValue) throws Exception {
        // getFormatted returns null for a null value, and also when the model value is neither a
        // Value nor a List.
        if (currentValue == null) {
            return null;
        }
        Object modelValue = getModelValue(field, currentValue);
        if (modelValue instanceof Value) {
            return String.valueOf(((Value) modelValue).getFormatted());
        }
        if (modelValue instanceof List) {
            // This assumes every list element is a Value; any other element type throws
            // ClassCastException, which propagates to the caller.
            List<Value> listvalue = (List) modelValue;
            // The formatted texts are joined with a comma and a space, e.g. elements "A" and "B"
            // give "A, B"; an empty list gives "".
            return listvalue.stream()
                    .map(val -> String.valueOf(val.getFormatted()))
                    .collect(Collectors.joining(", "));
        }
        return null;
    }
}
