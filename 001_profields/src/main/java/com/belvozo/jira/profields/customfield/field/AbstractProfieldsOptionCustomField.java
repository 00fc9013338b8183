package com.belvozo.jira.profields.customfield.field;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.context.IssueContext;
import com.atlassian.jira.issue.context.JiraContextNode;
import com.atlassian.jira.issue.customfields.MultipleCustomFieldType;
import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.rest.FieldTypeInfo;
import com.atlassian.jira.issue.fields.rest.FieldTypeInfoContext;
import com.atlassian.jira.issue.fields.rest.json.JsonData;
import com.atlassian.jira.issue.fields.rest.json.JsonType;
import com.atlassian.jira.issue.fields.rest.json.JsonTypeBuilder;
import com.atlassian.jira.issue.fields.rest.json.beans.CustomFieldOptionJsonBean;
import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;
import com.atlassian.jira.issue.search.SearchContextImpl;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.collect.MapBuilder;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.option.ProfieldsOptions;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.log4j.Logger;

/**
 * Abstract Profields custom select list field type.
 *
 * @param <V> type for the value of the {@link CustomField}
 * @param <F> type for the Profields {@link Field}
 */
public abstract class AbstractProfieldsOptionCustomField<V, F extends Field> extends AbstractProfieldsCustomField<V, F>
        implements MultipleCustomFieldType<V, V> {

    private final JiraBaseUrls jiraBaseUrls;

    private static final String ALL_OPTIONS = "allOptions";
    private static final Logger LOGGER = Logger.getLogger(AbstractProfieldsOptionCustomField.class);

    /**
     * @param fieldService      Service to access Field
     * @param valueService      Service to access values
     * @param jiraBaseUrls
     */
    public AbstractProfieldsOptionCustomField(FieldService fieldService, ValueService valueService,
                                              JiraAuthenticationContext jiraAuthenticationContext,
                                              JiraBaseUrls jiraBaseUrls) {
        super(fieldService, valueService, jiraAuthenticationContext);
        this.jiraBaseUrls = jiraBaseUrls;
    }

    @Override
    protected Map<String, Object> addVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem) {
        // The relevant config is resolved for the issue when there is one, so "allOptions" lists the
        // options of the issue's context; otherwise the global configuration is used.
        FieldConfig fieldConfig = issue != null ? field.getRelevantConfig(issue) : null;
        if (fieldConfig == null) {
            fieldConfig = field.getReleventConfig(new SearchContextImpl());
        }
        return MapBuilder.newBuilder()
                .add(ALL_OPTIONS, getOptions(fieldConfig, null))
                .toMutableMap();
    }

    /**
     * This method is implemented by this abstract class to only call getOptions(field, fieldConfig), if the field
     * raise an error, it will return an empty list.
     *
     * @param fieldConfig FieldConfig {@link CustomField#getReleventConfig()}
     * @param issueContext IssueContext
     * @return A com.atlassian.jira.issue.customfields.option.Options
     */
    @Override
    public Options getOptions(FieldConfig fieldConfig, @Nullable JiraContextNode issueContext) {
        try {
            // The Profields field is found through the config's custom field; failing that, an
            // empty ProfieldsOptions is returned, never null.
            F field = getProfieldsFieldByCustomField(fieldConfig.getCustomField());
            return getOptions(field, fieldConfig);
        }  catch (Exception e) {
            LOGGER.error(e.getMessage());
            LOGGER.debug("Details:", e);
            return new ProfieldsOptions();
        }
    }

    /**
     * This method is implemented by this abstract class to build the type info from the options returned by
     * getOptions(field, fieldConfig).
     *
     * @param fieldTypeInfoContext The FieldTypeInfoContext {@link FieldTypeInfo getFieldTypeInfo}
     * @return FieldTypeInfo with the list of options
     */
    @Override
    public FieldTypeInfo getFieldTypeInfo(FieldTypeInfoContext fieldTypeInfoContext) {
        // The cast assumes the orderable field is a CustomField; the config used here is the one
        // for the issue context, as in addVelocityParameters.
        FieldConfig fieldConfig = ((CustomField) fieldTypeInfoContext.getOderableField()).getRelevantConfig(fieldTypeInfoContext.getIssueContext());
        // Unlike getOptions(FieldConfig, JiraContextNode), this path does not catch exceptions, so
        // a missing Profields field propagates to the REST caller.
        F field = getProfieldsFieldByCustomField((CustomField) fieldTypeInfoContext.getOderableField());
        Options options = getOptions(field, fieldConfig);
        Collection<CustomFieldOptionJsonBean> optionBeans = CustomFieldOptionJsonBean.shortBeans(options, this.jiraBaseUrls);
        // The allowed-values URL is the base URL with a fixed "/profields/api/2.0/lists/test"
        // path, the same for every field.
        return new FieldTypeInfo(optionBeans, this.jiraBaseUrls.baseUrl().concat("/profields/api/2.0/lists/test"));
    }

    @Override
    public JsonData getJsonDefaultValue(IssueContext issueContext, CustomField customField) {
        // This only forwards to the parent method, which returns null, so option fields have no
        // JSON default value.
        return super.getJsonDefaultValue(issueContext, customField);
    }

    /**
     * Get the json representation schema that will be used on call to jira rest api's
     *
     * @param customField {@link CustomField} to get custom type
     * @return A JsonType to build the object's custom business
     */
    @Override
    public JsonType getJsonSchema(CustomField customField) {
        // The schema type is fixed to "option", so subclasses' getJsonType does not affect the
        // REST schema of option fields.
        return JsonTypeBuilder.custom("option", getKey(), customField.getIdAsLong());
    }


    /**
     * This method is responsible for returning the Field Options and can be implemented only by options fields such as List Select and multiple Select
     * This method will be called automatically by the method getOptions(fieldConfig, issueContext).
     *
     * @param field       {@link Field} of the value to get
     * @param fieldConfig {@link FieldConfig} of {@link CustomField}
     * @return List of options to display on screen
     */
    protected abstract Options getOptions(F field, FieldConfig fieldConfig);
}
