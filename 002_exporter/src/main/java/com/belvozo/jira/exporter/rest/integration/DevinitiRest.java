/*
 * Returns, as the response body, the value an Active Directory sync custom field holds on an
 * issue. The field id and issue key from the path are resolved, and the logged-in user's Browse
 * Projects permission on the issue is checked. The AD sync value service then computes the value,
 * which is converted with toString.
 */
package com.belvozo.jira.exporter.rest.integration;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.service.field.value.custom.deviniti.ADSyncValueService;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

@Path(value = "/integration/deviniti")
public class DevinitiRest {
    /**
     * Custom field mananger
     */
    private final CustomFieldManager customFieldManager;
    /**
     * Issue manager
     */
    private final IssueManager issueManager;
    /**
     * Active Directory synchronization service
     */
    private final ADSyncValueService adSyncValueService;


    @Inject
    public DevinitiRest(CustomFieldManager customFieldManager, IssueManager issueManager, ADSyncValueService adSyncValueService) {
        this.customFieldManager = customFieldManager;
        this.issueManager = issueManager;
        this.adSyncValueService = adSyncValueService;
    }


    @Path(value = "/adsync/field/{id}/issue/{key}")
    @GET
    public Response getAdSyncFieldValue(@PathParam("id") String fieldId, @PathParam("key") String issueKey) {

        String value;
        try {
            CustomField customField = this.customFieldManager.getCustomFieldObject(fieldId);
            Issue issue = this.issueManager.getIssueObject(issueKey);
            ApplicationUser user = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
            // The permission check is skipped when the key resolves to no issue. A missing issue
            // therefore reaches the value service as null, and any resulting exception becomes a
            // 500.
            if (issue != null && !ComponentAccessor.getPermissionManager().hasPermission(ProjectPermissions.BROWSE_PROJECTS, issue, user)) {
                return Response.status(403).build();
            }

            // A null value object, or a null value inside it, throws here and is reported as a 500
            // carrying the exception message.
            value = this.adSyncValueService.getValue(issue, customField).getValue().toString();

        } catch (Exception ex) {
            return Response.status(500).entity(ex.getMessage()).type("application/json").build();
        }
        return Response.ok(value).build();
    }

}
