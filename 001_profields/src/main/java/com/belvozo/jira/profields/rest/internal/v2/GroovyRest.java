/*
 * Runs a Groovy script sent in the request body for a Jira administrator and returns the script's
 * result as text. The caller must first pass JiraAdminPermissionRule. The input entity's type then
 * selects a ScriptSourceType, and its data goes to GroovyRunner together with a fixed set of named
 * bindings for logging, plugin services and Jira managers. Success or failure of the script is
 * sent as a GroovyOutputEntity in a 200 response. Only a failed permission check goes through
 * getResponseError.
 */
package com.belvozo.jira.profields.rest.internal.v2;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.profields.api.configuration.ConfigurationService;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.exception.unchecked.UnauthorizedException;
import com.belvozo.jira.profields.groovy.BindingVariable;
import com.belvozo.jira.profields.groovy.GroovyRunner;
import com.belvozo.jira.profields.groovy.ScriptSourceType;
import com.belvozo.jira.profields.model.groovy.in.GroovyInputEntity;
import com.belvozo.jira.profields.model.groovy.out.GroovyOutputEntity;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.belvozo.jira.profields.validation.rule.JiraAdminPermissionRule;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

@Path("groovy")
public class GroovyRest extends AbstractRest {
    /**
     * Apart from groovyRunner and the permission rule, these fields are used only to expose
     * objects to scripts as bindings.
     */
    private final GroovyRunner groovyRunner;
    private final ConfigurationService configurationService;
    private final FieldService fieldService;
    private final ProjectManager jiraProjectManager;
    private final UserManager jiraUserManager;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final ApplicationProperties applicationProperties;
    private final JiraAdminPermissionRule jiraAdminPermissionRule;

    public GroovyRest(GroovyRunner groovyRunner,
                      ConfigurationService configurationService,
                      FieldService fieldService,
                      ProjectManager jiraProjectManager,
                      UserManager jiraUserManager,
                      JiraAuthenticationContext jiraAuthenticationContext,
                      ApplicationProperties applicationProperties,
                      JiraAdminPermissionRule jiraAdminPermissionRule) {
        this.groovyRunner = groovyRunner;
        this.configurationService = configurationService;
        this.fieldService = fieldService;
        this.jiraProjectManager = jiraProjectManager;
        this.jiraUserManager = jiraUserManager;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.applicationProperties = applicationProperties;
        this.jiraAdminPermissionRule = jiraAdminPermissionRule;
    }

    /**
     * Bound into every script run under two names, LOGGER and logger.
     */
    private final static Logger LOGGER = Logger.getLogger(GroovyRest.class);

    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response execute(final GroovyInputEntity groovyInputEntity) {

        try {
            // Checked in its own try so that only UnauthorizedException becomes an error response;
            // any other exception from the rule leaves the method.
            jiraAdminPermissionRule.validateWithException();
        } catch (UnauthorizedException ex) {
            return getResponseError(ex);
        }

        // The type text is upper-cased and must match a ScriptSourceType name exactly; an unknown
        // or null type throws and is caught below. Scripts see each bound object under the name
        // given here.
        try {
            // Execute Groovy Script
            final Object result = groovyRunner.execute(ScriptSourceType.valueOf(groovyInputEntity.getType().toUpperCase()),
                    groovyInputEntity.getData(),
                    new BindingVariable("LOGGER", LOGGER),
                    new BindingVariable("logger", LOGGER),
                    new BindingVariable("configurationService", configurationService),
                    new BindingVariable("fieldService", fieldService),
                    new BindingVariable("jiraProjectManager", jiraProjectManager),
                    new BindingVariable("jiraUserManager", jiraUserManager),
                    new BindingVariable("jiraAuthenticationContext", jiraAuthenticationContext),
                    new BindingVariable("applicationProperties", applicationProperties)
            );

            // String.valueOf turns a null result into the text "null" and any other object into
            // its toString.
            return Response.ok(new GroovyOutputEntity(String.valueOf(result))).build();

        } catch (Exception e) {
            // Failures, including an unknown script type, still answer 200, with the exception
            // carried inside the output entity.
            return Response.ok(new GroovyOutputEntity(e)).build();
        }
    }

}
