package com.belvozo.jira.profields.customfield;

import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;

import java.util.List;

public interface CustomFieldsOperations {

    /**
     * Create a custom field wrapped into a Profield.
     *
     * @param customFieldName is the custom field name.
     * @param customFieldDescription is the customFieldDescription
     * @param customFieldType is the customFieldType
     * @param customFieldSearcher is the customFieldSearcher
     * @param contextList is the contextList
     * @param issueTypeList is the issueTypeList
     *
     * @return the created custom field, or null if it could not be created
     */
    CustomField createProfieldsCustomField(String customFieldName, String customFieldDescription, CustomFieldType customFieldType, CustomFieldSearcher customFieldSearcher, List contextList, List issueTypeList);

    /**
     * Update the <b>attributes</b> that are related to a custom field wrapped into a Profield.
     * Affected attributes like name and description.
     *
     * @param newCustomFieldName is the custom field name.
     * @param newCustomFieldDescription is the customFieldDescription
     * @param customFieldId is the id of the custom field to update
     * @return the updated custom field, or null if it does not exist or the update failed
     */
    CustomField updateProfieldsCustomField(String newCustomFieldName, String newCustomFieldDescription, long customFieldId);


    /**
     * Deletes the custom field by using the <b>CustomFieldManager</b>, this method also deletes the related
     * managed configuration item
     *
     * @param customFieldId is the id of the custom field to delete
     */
    void deleteProfieldsCustomField(Long customFieldId);

    /**
     * Makes the options of the configuration match the given values; the list is changed in place.
     */
    void setOptionsToCustomField(List<String> valuesList, FieldConfig config);
}
