/*
 * Serves a JSON GET endpoint that lists a project's historical field values, keeping only fields
 * the logged-in user may view in that project. The path id is checked as all digits and parsed,
 * the manager fills a list through a mapper that yields a model for permitted rows and null
 * otherwise, and an empty result is raised as not found. Every exception is logged and turned into
 * a response by the inherited error helper.
 */
package com.belvozo.jira.profields.rest.api.v2.historical;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;
import com.belvozo.jira.profields.model.historical.out.HistoricalFieldModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@Path("historical")
public class HistoricalRest extends AbstractRest {

    //Log
    private static final Logger LOGGER = Logger.getLogger(HistoricalRest.class);

    private static final String I18N_EXCEPTION_STRING_ID = "com.belvozo.jira.i18n.exception.id.number";
    /**
     * This message takes the numeric project id as its argument.
     */
    private static final String I18N_EXCEPTION_NOT_FOUND = "com.belvozo.jira.i18n.exception.historical.project.not.exist";

    private final I18nHelper i18nHelper;
    private final HistoricalFieldMgr historicalFieldMgr;
    private final ProjectManager projectManager;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final FieldServiceImpl fieldService;
    private final PermissionService permissionService;

    public HistoricalRest(I18nHelper i18nHelper, HistoricalFieldMgr historicalFieldMgr, ProjectManager projectManager, JiraAuthenticationContext jiraAuthenticationContext, FieldServiceImpl fieldService, PermissionService permissionService ) {
        this.i18nHelper = i18nHelper;
        this.historicalFieldMgr = historicalFieldMgr;
        this.projectManager = projectManager;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.fieldService = fieldService;
        this.permissionService = permissionService;
    }

    @Path("projects/{projectId}/fields")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getHistoricalField(@PathParam("projectId") String projectId) {
        // Validation, not-found and parsing failures all fall into the single catch below, so the
        // error helper alone decides the status returned.
        try {
            Long projectLong = this.convertIdToLong(projectId);
            // The list must be built before validation, because emptiness after permission
            // filtering is what triggers not found.
            List<HistoricalFieldModel> historicalFieldModels = this.getHistoricalByProjectId(projectLong);
            this.validateHistoricalList(projectLong, historicalFieldModels);
            return Response.ok(historicalFieldModels).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    private List<HistoricalFieldModel> getHistoricalByProjectId(Long projectId) {
        List<HistoricalFieldModel> historicalFieldModels = new ArrayList<>();
        // The project and user are looked up once and captured by the mapper, so every row is
        // checked against the same pair.
        Project project = this.projectManager.getProjectObj(projectId);
        ApplicationUser applicationUser = this.jiraAuthenticationContext.getLoggedInUser();
        // The mapper returns null for rows the user may not view; how those nulls are treated is
        // left to the manager's fill method.
        this.historicalFieldMgr.fillByProject(historicalFieldModels, aoHistoricalField -> hasPermission(aoHistoricalField, applicationUser, project)? new HistoricalFieldModel(aoHistoricalField) : null, projectId);
        return historicalFieldModels;
    }

    private boolean hasPermission(AOHistoricalField aoHistoricalField, ApplicationUser applicationUser, Project project){
        // A row with no field id is denied before any field lookup is attempted.
        if(aoHistoricalField.getFieldId() == null){
            return false;
        }
        Field field = this.fieldService.get(aoHistoricalField.getFieldId());
        return this.permissionService.hasViewPermissionInField(applicationUser, project, field);
    }

    /**
     * Convert String id into Long
     */
    private Long convertIdToLong(String id) {
        // isNumeric accepts only digits, so "-5", "1.0" and "" are rejected here, while "007"
        // passes and parses to 7.
        if (!StringUtils.isNumeric(id)) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_STRING_ID));
        }
        // A digit string longer than the Long range passes the check but makes valueOf throw
        // NumberFormatException, which the endpoint's catch handles.
        return Long.valueOf(id);
    }

    private void validateHistoricalList(Long projectId, List<HistoricalFieldModel> historicalFieldModelList) {
        // An empty list gives the same not-found error whether the project has no rows or the user
        // lacks view permission on all of them.
        if (historicalFieldModelList != null && historicalFieldModelList.size() > 0) {
            return;
        }
        throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_NOT_FOUND, projectId));
    }
}
