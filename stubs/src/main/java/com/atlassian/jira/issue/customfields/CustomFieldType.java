// Stand-in for Jira's CustomFieldType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.impl.FieldValidationException;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigItemType;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.plugin.customfield.CustomFieldTypeModuleDescriptor;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.web.bean.BulkEditBean;

import java.util.List;
import java.util.Map;

/** A custom field type; T is the value type, S the type of a single value. */
public interface CustomFieldType<T, S> {

    void init(CustomFieldTypeModuleDescriptor customFieldTypeModuleDescriptor);

    String getKey();

    String getName();

    String getDescription();

    CustomFieldTypeModuleDescriptor getDescriptor();

    String getStringFromSingularObject(S singularObject);

    T getValueFromCustomFieldParams(CustomFieldParams parameters) throws FieldValidationException;

    /** The field's value on the issue (the host reads values through it). */
    T getValueFromIssue(CustomField field, Issue issue);

    Object getStringValueFromCustomFieldParams(CustomFieldParams parameters);

    void validateFromParams(CustomFieldParams relevantParams, ErrorCollection errorCollectionToAddTo, FieldConfig config);

    T getDefaultValue(FieldConfig fieldConfig);

    void setDefaultValue(FieldConfig fieldConfig, T value);

    boolean valuesEqual(T v1, T v2);

    List<FieldConfigItemType> getConfigurationItemTypes();

    Map<String, Object> getVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem);

    String availableForBulkEdit(BulkEditBean bulkEditBean);

    boolean isRenderable();
}
