/*
 * Exposes endpoints that read and change the analytics settings held by AnalyticsService: whether
 * collection is permitted, and when periodic information may be sent. The read endpoints ask the
 * service and map its boolean to a status. The write endpoints first require Jira administrator
 * rights through JiraAdminPermissionRule, then check their input and delegate to the service.
 * Exceptions are turned into a response by getResponseError from AbstractRest, after logging in
 * all cases but one.
 */
package com.belvozo.jira.profields.rest.internal.v2;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.exception.unchecked.NotExpiredDateAnalyticsException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.analytics.AnalyticsService;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.belvozo.jira.profields.validation.rule.JiraAdminPermissionRule;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

@Path("analytics")
public class AnalyticsRest extends AbstractRest {


    private final static Logger LOGGER = Logger.getLogger(AnalyticsRest.class);

    private final static String I18N_EXCEPTION_PERMISSION_ALL_NULL_VALUE = "com.belvozo.jira.i18n.exception.configuration.permission.analytics.null";
    
    private final I18nHelper i18nHelper;
    private final AnalyticsService analyticsService;
    private final JiraAdminPermissionRule jiraAdminPermissionRule;

    public AnalyticsRest(final I18nHelper i18nHelper,
                         final AnalyticsService analyticsService,
                         final JiraAdminPermissionRule jiraPermissionRule) {
        this.i18nHelper = i18nHelper;
        this.analyticsService = analyticsService;
        this.jiraAdminPermissionRule = jiraPermissionRule;
    }

    @Path("permission")
    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response getPermission() {
        try {
            // Permission granted yields 204 with no body; permission refused yields 403.
            final Response.Status status = (analyticsService.hasPermission())
                    ? Response.Status.NO_CONTENT
                    : Response.Status.FORBIDDEN;
            return Response.status(status).build();
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("permission/{enabled}")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response setPermission(@PathParam("enabled") final Boolean enabled) {
        try {
            // The admin check runs before input validation, so a non-admin gets the permission
            // error even when enabled is missing.
            validatePermissions();
            // enabled is a Boolean path parameter. A null value is rejected with a translated
            // ValidationException before the service is called.
            validateInputValue(enabled);

            analyticsService.setPermission(enabled);
            return Response.ok().build();
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("forwarding")
    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response canSendPeriodicInformation() {
        try {
            final Response.Status status = (analyticsService.canSendPeriodicInformation())
                    ? Response.Status.NO_CONTENT
                    : Response.Status.FORBIDDEN;
            // Here the chosen status is passed as the entity of an OK response. The caller
            // therefore reads NO_CONTENT or FORBIDDEN from the body, not from the HTTP status.
            return Response.ok(status).build();
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @Path("forwarding")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response setSendingDate(@QueryParam("expiredDate") final Boolean expiredDate) {
        try {
            validatePermissions();

            // A missing expiredDate parameter is treated as false, so the default path sets the
            // sending date. Only an explicit true resets it.
            final boolean shouldResetDate = (expiredDate == null) ? false : expiredDate.booleanValue();
            if (shouldResetDate) {
                analyticsService.resetSendingDate();
            } else {
                analyticsService.setSendingDate();
            }

            return Response.ok().build();
        } catch (final NotExpiredDateAnalyticsException ex) {
            return getResponseError(ex);
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    private void validatePermissions() {
        jiraAdminPermissionRule.validateWithException();
    }

    private void validateInputValue(final Boolean enabled) {
        if (enabled == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PERMISSION_ALL_NULL_VALUE));
        }
    }

}
