/*
 * Returns the display text of a Power Custom Fields option field on an issue. It resolves the
 * field and issue from the path and refuses with 403 when the logged-in user cannot browse the
 * issue. It then reads the raw option list stored on the issue and has the Power Custom Fields
 * service turn it into strings, joined with a comma and a space. Any exception becomes a 500 whose
 * body is the exception message.
 */
package com.belvozo.jira.exporter.rest.integration;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.service.field.custom.powercustomfields.PowerCustomFieldsService;

import java.util.List;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path(value = "/integration/powercustomfields")
public class PowerCustomFieldRest {
    /**
     * Logger
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Power Custom Fields service
     */
    private final PowerCustomFieldsService powerCustomFieldsService;

    /**
     * Custom field mananger
     */
    private final CustomFieldManager customFieldManager;

    /**
     * Issue manager
     */
    private final IssueManager issueManager;

    @Inject
    public PowerCustomFieldRest(PowerCustomFieldsService powerCustomFieldsService, CustomFieldManager customFieldManager, IssueManager issueManager) {
        this.powerCustomFieldsService = powerCustomFieldsService;
        this.customFieldManager = customFieldManager;
        this.issueManager = issueManager;
    }

    @Path(value = "/option/field/{id}/issue/{key}")
    @GET
    public Response getSocOptionValue(@PathParam("id") String fieldId, @PathParam("key") String issueKey) {

        String value;
        try {
            CustomField field = this.customFieldManager.getCustomFieldObject(fieldId);
            Issue issue = this.issueManager.getIssueObject(issueKey);
            ApplicationUser user = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
            // A null issue skips this check and then fails at getRelevantConfig or
            // getCustomFieldValue, which leads to the 500 path.
            if (issue != null && !ComponentAccessor.getPermissionManager().hasPermission(ProjectPermissions.BROWSE_PROJECTS, issue, user)) {
                return Response.status(403).build();
            }

            FieldConfig fieldConfig = field.getRelevantConfig(issue);
            // The stored value is cast to a raw List, so a value of any other type throws
            // ClassCastException and yields a 500.
            List options = (List) issue.getCustomFieldValue(field);

            // For example, options rendered as A and B give the body "A, B".
            value = String.join(", ", this.powerCustomFieldsService.getValue(options, field, fieldConfig));

        } catch (Exception ex) {
            return Response.status(500).entity(ex.getMessage()).type("application/json").build();
        }
        return Response.ok(value).build();
    }

}
