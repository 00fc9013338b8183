/*
 * Maps Jira Service Management custom field type keys to the value service that exports each one.
 * It holds one injected instance of each service and hands the same instance out for every
 * matching field. get resolves the type key through the switch in getService. Any key not listed,
 * and any exception raised while reading the key, gives null, so the caller can treat the field as
 * unsupported.
 */
package com.belvozo.jira.exporter.service.field.value.custom.jiraservicedesk;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.exporter.service.field.value.custom.ThirdPartyValueServiceFactory;
import com.belvozo.jira.exporter.service.field.value.custom.UsersValueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JiraServiceDeskValueServiceFactory implements ThirdPartyValueServiceFactory
{
    private Logger log = LoggerFactory.getLogger( getClass() );

    private final SatisfactionValueService satisfactionValueService;
    private final OrganizationValueService organizationValueService;
    private final RequestTypeValueService requestTypeValueService;
    private final TimeSLAValueService timeSLAValueService;
    private final UsersValueService usersValueService;

    /**
     * The parameters arrive in a different order from the field declarations. Each is stored once
     * and never replaced, so the getters and getService always return the same instances.
     */
    public JiraServiceDeskValueServiceFactory( SatisfactionValueService satisfactionValueService,
                                               UsersValueService usersValueService,
                                               OrganizationValueService organizationValueService,
                                               RequestTypeValueService requestTypeValueService,
                                               TimeSLAValueService timeSLAValueService )
    {
        this.satisfactionValueService = satisfactionValueService;
        this.usersValueService = usersValueService;
        this.organizationValueService = organizationValueService;
        this.requestTypeValueService = requestTypeValueService;
        this.timeSLAValueService = timeSLAValueService;
    }

    @Override
    public ValueService get( CustomField customField )
    {
        // Catching everything here makes a field whose type cannot be read behave like an unknown
        // one instead of breaking the export.
        try
        {
            return getService( customField );
        }
        catch ( Exception ex )
        {
            return null;
        }
    }

    public SatisfactionValueService getSatisfactionValueService()
    {
        return satisfactionValueService;
    }

    public OrganizationValueService getOrganizationValueService()
    {
        return organizationValueService;
    }

    public RequestTypeValueService getRequestTypeValueService()
    {
        return requestTypeValueService;
    }

    public TimeSLAValueService getTimeSLAValueService()
    {
        return timeSLAValueService;
    }

    public UsersValueService getUsersValueService()
    {
        return usersValueService;
    }

    private ValueService getService( CustomField customField )
    {
        ValueService service = null;
        // Six type keys are handled. Request participants and approvals both resolve to the shared
        // users service, while SLA, feedback, customer organizations and origin each have their
        // own service.
        switch ( customField.getCustomFieldType().getKey() )
        {
            case "com.atlassian.servicedesk:sd-sla-field":
                service = getTimeSLAValueService();
                break;
            case "com.atlassian.servicedesk:sd-request-participants":
                service = getUsersValueService();
                break;
            case "com.atlassian.servicedesk.approvals-plugin:sd-approvals":
                service = getUsersValueService();
                break;
            case "com.atlassian.servicedesk:sd-request-feedback":
                service = getSatisfactionValueService();
                break;
            case "com.atlassian.servicedesk:sd-customer-organizations":
                service = getOrganizationValueService();
                break;
            case "com.atlassian.servicedesk:vp-origin":
                service = getRequestTypeValueService();
                break;
        }
        return service;
    }

}
