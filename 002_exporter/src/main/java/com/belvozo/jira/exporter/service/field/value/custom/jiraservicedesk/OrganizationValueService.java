/*
 * Exports the customer organizations of a Service Management field by reading the issue's raw
 * custom field value as a list of CustomerOrganization and placing it in an OrganizationModel.
 */
package com.belvozo.jira.exporter.service.field.value.custom.jiraservicedesk;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.servicedesk.api.organization.CustomerOrganization;
import com.belvozo.jira.exporter.model.field.OrganizationModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.List;

public class OrganizationValueService implements ValueService
{
    @Override
    public OrganizationModel getValue( Issue issue, Field field )
    {
        OrganizationModel result = new OrganizationModel();
        // The cast is unchecked. When the issue has no value, the model is returned without
        // organizations set.
        List<CustomerOrganization> value = ( List<CustomerOrganization> ) issue.getCustomFieldValue( ( CustomField ) field );
        if ( value != null )
        {
            result.setOrganizations( value );
        }
        return result;
    }
}
