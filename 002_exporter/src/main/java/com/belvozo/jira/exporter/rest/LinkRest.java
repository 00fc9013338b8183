/*
 * Serves the links of one issue as JSON. The issue key from the path is resolved to an issue, the
 * link value service builds a link model from it, and the link render service turns that model
 * into the response body. Failures while resolving the issue or building the model yield a 500
 * whose body is the exception message.
 */
package com.belvozo.jira.exporter.rest;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.belvozo.jira.exporter.model.field.LinkModel;
import com.belvozo.jira.exporter.service.field.render.LinkRenderService;
import com.belvozo.jira.exporter.service.field.value.LinkValueService;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path(value = "/links")
public class LinkRest {
    /**
     * Issue manager
     */
    private final IssueManager issueManager;
    /**
     * Link value service
     */
    private LinkValueService linkValueService;
    /**
     * Link render service
     */
    private LinkRenderService linkRenderService;
    
    /**
     * Default constructor
     * @param issueManager Issue manager
     * @param linkValueService Link value service
     * @param linkRenderService Link render service
     */
    @Inject
    public LinkRest(IssueManager issueManager, LinkValueService linkValueService, LinkRenderService linkRenderService) {
        this.issueManager = issueManager;
        this.linkValueService = linkValueService;
        this.linkRenderService = linkRenderService;
    }

    @Path(value = "/issue/{key}")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getLinkedIssuesKey(@PathParam("key") String issueKey) {
        
        LinkModel model;
        try {
            Issue issue = this.issueManager.getIssueObject(issueKey);
  
            // The second argument is passed as null, so only the issue drives the lookup.
            model = this.linkValueService.getValue(issue, null);
        }
        catch(Exception ex) {
            return Response.status(500).entity(ex.getMessage()).type("application/json").build();
        }
        // Rendering runs outside the try block, so an exception here does not become the 500
        // response that carries the message.
        return Response.ok(this.linkRenderService.getValue(model)).build();
    }

}
