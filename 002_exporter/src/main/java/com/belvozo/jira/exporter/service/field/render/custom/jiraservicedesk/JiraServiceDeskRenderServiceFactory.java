/*
 * Picks the renderer for a Jira Service Management custom field by matching the field type's key
 * against a fixed set of keys. Each key maps to one of the injected render services. The
 * participants and approvals keys share the users renderer. The factory holds only the final
 * services it is given, so one instance can be shared. Any key not listed, and any exception
 * raised during the lookup, yields null.
 */
package com.belvozo.jira.exporter.service.field.render.custom.jiraservicedesk;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.custom.ThirdPartyRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.custom.UsersRenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JiraServiceDeskRenderServiceFactory implements ThirdPartyRenderServiceFactory {
    
    private Logger log = LoggerFactory.getLogger(getClass());

    private final SatisfactionRenderService satisfactionRenderService;
    private final OrganizationRenderService organizationRenderService;
    private final RequestTypeRenderService requestTypeRenderService;
    private final TimeSLARenderService timeSLARenderService;
    private final UsersRenderService usersRenderService;
    
    /**
     * Arguments arrive in the order satisfaction, users, organization, request type, SLA, which
     * differs from the field order, so callers that pass them by position must follow the
     * parameter list.
     */
    public JiraServiceDeskRenderServiceFactory(SatisfactionRenderService satisfactionRenderService, UsersRenderService usersRenderService, OrganizationRenderService organizationRenderService, RequestTypeRenderService requestTypeRenderService, TimeSLARenderService timeSLARenderService) {
        this.satisfactionRenderService = satisfactionRenderService;
        this.organizationRenderService = organizationRenderService;
        this.requestTypeRenderService = requestTypeRenderService;
        this.timeSLARenderService = timeSLARenderService;
        this.usersRenderService = usersRenderService;
    }

    @Override
    public RenderService get(CustomField customField) {
        // Any exception becomes null, the same result as an unmatched key. This covers a null
        // field, a null field type, or a null key, which makes the String switch throw a
        // NullPointerException. Callers therefore see one outcome for all of these cases.
        try{
            return getService(customField);
        }catch(Exception ex){
            return null;
        }
    }

    public SatisfactionRenderService getSatisfactionRenderService() {
        return satisfactionRenderService;
    }

    public OrganizationRenderService getOrganizationRenderService() {
        return organizationRenderService;
    }

    public RequestTypeRenderService getRequestTypeRenderService() {
        return requestTypeRenderService;
    }

    public TimeSLARenderService getTimeSLARenderService() {
        return timeSLARenderService;
    }

    public UsersRenderService getUsersRenderService() {
        return usersRenderService;
    }
    
    private RenderService getService(CustomField customField){
        RenderService service = null;
        // Matches the exact key string, for example "com.atlassian.servicedesk:sd-sla-field"
        // selects the SLA time renderer.
        switch(customField.getCustomFieldType().getKey()){
            case "com.atlassian.servicedesk:sd-sla-field":
                service = this.getTimeSLARenderService();
                break;
            // Request participants and approvals both hold users, so both keys return the same
            // users renderer.
            case "com.atlassian.servicedesk:sd-request-participants":
                service = this.getUsersRenderService();
                break;
            case "com.atlassian.servicedesk.approvals-plugin:sd-approvals":
                service = this.getUsersRenderService();
                break;
            case "com.atlassian.servicedesk:sd-request-feedback":
                service = this.getSatisfactionRenderService();
                break;
            case "com.atlassian.servicedesk:sd-customer-organizations":
                service = this.getOrganizationRenderService(); 
                break;
            case "com.atlassian.servicedesk:vp-origin":
                service = this.getRequestTypeRenderService();
                break;
        }
        // The switch has no default, so service is still null here for any key not listed above.
        return service;
    }
    
}
