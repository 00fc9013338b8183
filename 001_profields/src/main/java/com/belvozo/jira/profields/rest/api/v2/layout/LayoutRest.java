/*
 * Serves layouts over REST: creating, reading, updating and deleting them, choosing the global
 * default layout, and linking layouts to projects. Each endpoint runs its work inside a try block,
 * logs any exception and hands it to getResponseError, so failures become error responses rather
 * than propagating. Create, update, delete and both default-layout read/write endpoints first pass
 * the administrator rule. Association endpoints instead check association permission per project,
 * and project listings drop projects the current user cannot view. Lookups by path id go through
 * getLayoutInStore, which rejects non-numeric ids and missing layouts. Bulk re-association
 * collects per-project failures in ErrorModel and throws one combined LayoutException at the end.
 */
package com.belvozo.jira.profields.rest.api.v2.layout;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.configuration.ConfigurationService;
import com.belvozo.jira.profields.api.layout.LayoutService;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.exception.unchecked.LayoutException;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.UnauthorizedException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.layout.LayoutServiceImpl;
import com.belvozo.jira.profields.impl.layout.builder.LayoutBuilder;
import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.impl.layout.wrapper.LayoutImpl;
import com.belvozo.jira.profields.model.layout.in.LayoutInputModel;
import com.belvozo.jira.profields.model.layout.out.LayoutModel;
import com.belvozo.jira.profields.model.layout.out.LayoutModelImpl;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.project.layout.ProjectLayoutService;
import com.belvozo.jira.profields.project.layout.ProjectLayoutServiceImpl;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.belvozo.jira.profields.validation.rule.ProfieldsAdminPermissionRule;
import com.belvozo.jira.profields.viewitem.ViewItemService;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Layouts API REST module
 */
@Path("layouts")
public class LayoutRest extends AbstractRest {

    /**
     * Used by every endpoint's catch block to log the exception and its stack trace before it is
     * turned into a response.
     */
    private static final Logger LOGGER = Logger.getLogger(LayoutRest.class);

    /**
     * Message keys resolved through i18nHelper; the ONE/ANY pairs are chosen by whether exactly
     * one project id is listed in the message or several.
     */
    private static final String I18N_EXCEPTION_STRING_ID = "com.belvozo.jira.i18n.exception.id.number";
    private static final String I18N_EXCEPTION_NOT_FOUND = "com.belvozo.jira.i18n.exception.layout.not.exist";
    private static final String I18N_EXCEPTION_ASSOCIATE_ONE_PROJECT = "com.belvozo.jira.i18n.exception.layout.project.associate.error.one";
    private static final String I18N_EXCEPTION_ASSOCIATE_ANY_PROJECTS = "com.belvozo.jira.i18n.exception.layout.project.associate.error.any";
    private static final String I18N_EXCEPTION_PERMISSION_ONE_PROJECT = "com.belvozo.jira.i18n.exception.layout.project.associate.error.permission.one";
    private static final String I18N_EXCEPTION_PERMISSION_ANY_PROJECTS = "com.belvozo.jira.i18n.exception.layout.project.associate.error.permission.any";
    private static final String I18N_EXCEPTION_ASSOCIATE = "com.belvozo.jira.i18n.exception.layout.project.associate.error";
    private static final String I18N_EXCEPTION_DISASSOCIATE = "com.belvozo.jira.i18n.exception.layout.project.disassociate.error";
    private static final String I18N_EXCEPTION_PROJECT_NOT_EXIST = "com.belvozo.jira.i18n.exception.project.exist";
    private static final String I18N_EXCEPTION_NOT_ASSOCIATED_LAYOUT = "com.belvozo.jira.i18n.exception.layout.project.not.exit";
    private static final String I18N_EXCEPTION_UNAUTHORIZED_USER = "com.belvozo.jira.i18n.exception.unauthorized.user";

    private final I18nHelper i18nHelper;
    private final ProfieldsAdminPermissionRule profieldsAdminPermissionRule;
    private final LayoutServiceImpl layoutServiceImpl;
    private final ViewItemService viewItemService;
    private final ProjectLayoutServiceImpl projectLayoutService;
    private final ProjectManager projectManager;
    private final ConfigurationService configurationService;
    private final PermissionService permissionService;
    private final JiraAuthenticationContext jiraAuthenticationContext;

    /**
     * Layouts API REST module constructor
     *
     * @param i18nHelper                    JIRA internacionalization
     * @param profieldsAdminPermissionRule  Profields admin validation
     * @param layoutService                 Layout configurations service
     * @param projectLayoutService                Project layout configurations service
     * @param viewItemService               Layout structure extractor from entity
     * @param projectManager                JIRA projects manager
     * @param configurationService          Global configurations service
     * @param permissionService             Profields permission validation service
     * @param jiraAuthenticationContext     JIRA user context
     */
    public LayoutRest(I18nHelper i18nHelper,
                      ProfieldsAdminPermissionRule profieldsAdminPermissionRule,
                      LayoutService layoutService,
                      ProjectLayoutService projectLayoutService,
                      ViewItemService viewItemService,
                      ProjectManager projectManager,
                      ConfigurationService configurationService,
                      PermissionService permissionService,
                      JiraAuthenticationContext jiraAuthenticationContext) {
        this.i18nHelper = i18nHelper;
        this.profieldsAdminPermissionRule = profieldsAdminPermissionRule;
        // The injected interfaces are cast to their concrete classes here, so any other
        // implementation fails with a ClassCastException when this resource is constructed.
        this.layoutServiceImpl = (LayoutServiceImpl)layoutService;
        this.projectLayoutService = (ProjectLayoutServiceImpl) projectLayoutService;
        this.viewItemService = viewItemService;
        this.projectManager = projectManager;
        this.configurationService = configurationService;
        this.permissionService = permissionService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    /**
     * Admin permission is checked before anything is built, so unauthorized callers never reach
     * the service. The response model is built with a null expand.
     */
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({MediaType.APPLICATION_JSON})
    public Response create(LayoutInputModel layoutInputModel) {
        try {
            validatePermissions();

            LayoutBuilder builder = getBuilderWithInputData(layoutInputModel);
            Layout layout = layoutServiceImpl.create(builder);
            // The response is built from a new wrapper around the stored entity, and its sections
            // are then filled from viewItemService's reading of that wrapper rather than taken
            // from the returned layout.
            Layout layoutWrapper = new LayoutImpl(layout.getEntity());

            List<SectionViewItem> sections = viewItemService.getStructureForModel(layoutWrapper);
            layoutWrapper.setSections(sections);

            return Response.ok(new LayoutModelImpl(layoutWrapper, null)).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * No permission check here. A non-numeric or unknown id throws inside getLayoutInStore and
     * becomes an error response. The expand query value is passed unchanged to the model.
     */
    @Path("{id}")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@PathParam("id") String id,
                        @QueryParam("expand") String expand) {
        try {
            Layout layout = getLayoutInStore(id);
            return Response.ok(new LayoutModelImpl(layout, expand)).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * fill populates the list through the LayoutImpl::new factory. Nulls are dropped, and peek
     * then completes each remaining layout's structure before it is mapped, because the terminal
     * collect drives peek for every element that passes the filter.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@QueryParam("expand") String expand) {
        try {
            List<Layout> layoutList = new ArrayList<>();
            layoutServiceImpl.fill(layoutList, LayoutImpl::new);

            List<LayoutModel> layoutModelList = layoutList.stream()
                    .filter(Objects::nonNull)
                    .peek(layout -> layoutServiceImpl.completeLayoutWithModelStructure(layout))
                    .map(layout -> new LayoutModelImpl(layout, expand))
                    .collect(Collectors.toList());

            return Response.ok(layoutModelList).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Each association entity is mapped to a ProjectModel from its project id with expand "*". The
     * list is then filtered in place to projects the current user may view, so it can come back
     * empty even when associations exist.
     */
    @Path("{id}/projects")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getProjects(@PathParam("id") String id) {
        try {
            Layout layout = getLayoutInStore(id);

            List<Project> projects = new ArrayList<>();

            projectLayoutService.fillByLayout(projects, layout, entity -> new ProjectModel(entity.getProjectId(), "*"));
            projects = removeProjectsWithoutPermissions(projects);

            return Response.ok(projects).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * The project is resolved by key. An unknown key yields a project-not-found error, and a
     * project without a layout yields a not-associated error naming the key. The structure is
     * completed only after both checks pass.
     */
    @GET
    @Path("/projects/{projectKey}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({MediaType.APPLICATION_JSON})
    public Response getProjectsLayout(@PathParam("projectKey") String projectKey,
                                      @QueryParam("expand") String expand){
        try {
            Project project = projectManager.getProjectObjByKey(projectKey);
            validateProject(project);

            Layout layout  = layoutServiceImpl.getByProject(project);
            validateAssociatedLayout(layout, projectKey);

            layoutServiceImpl.completeLayoutWithModelStructure(layout);

            return Response.ok(new LayoutModelImpl(layout, expand)).build();

        } catch (Exception ex){
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Lists every project that has some layout associated, reduced to those the current user can
     * view.
     */
    @Path("/projects")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getProjectsWithAssociatedLayout() {
        try {
            List<Project> projects = new ArrayList<>();
            projectLayoutService.fillByUsedProjects(projects, entity -> new ProjectModel(entity.getProjectId(), "*"));
            projects = removeProjectsWithoutPermissions(projects);

            return Response.ok(projects)
                    .build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * The service's projects are wrapped as ProjectModel with expand "*" into a new list, which is
     * then filtered by view permission.
     */
    @Path("/projects/available")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getAvailableProjects() {
        try {
            List<Project> availableProjects = layoutServiceImpl.getAvailableProjects();
            List<Project> projects = convertProjectToProjectModel(availableProjects);
            projects = removeProjectsWithoutPermissions(projects);

            return Response.ok(projects)
                    .build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * After the admin check, the stored layout is loaded, name, description and sections are
     * overwritten from the body, and updateLayout persists it. The response reflects the in-memory
     * object with no expand.
     */
    @Path("{id}")
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({MediaType.APPLICATION_JSON})
    public Response update(@PathParam("id") String id,
                           LayoutInputModel layoutInputModel) {
        try {
            validatePermissions();

            Layout layout = getLayoutWithInputData(id, layoutInputModel);
            layoutServiceImpl.updateLayout(layout);
            return Response.ok(new LayoutModelImpl(layout, null)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Loading before deleting means an unknown id gives a not-found error instead of a silent
     * success.
     */
    @Path("{id}")
    @DELETE
    @Produces({MediaType.APPLICATION_JSON})
    public Response delete(@PathParam("id") String id) {
        try {
            validatePermissions();
            Layout layout = getLayoutInStore(id);
            layoutServiceImpl.delete(layout);

            return Response.ok().build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Stores the layout's id as the global default and answers 204. Existence is checked first, so
     * an unknown id never reaches the configuration.
     */
    @Path("{id}/default")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({MediaType.APPLICATION_JSON})
    public Response setDefaultLayout(@PathParam("id") String id) {
        try {
            validatePermissions();
            Layout layout = getLayoutInStore(id);

            List<String> errors = new ArrayList<>();
            if (layout != null) {
                configurationService.setDefaultLayout(layout.getId());
            }
            checkErrors(layout, errors);

            // status overrides the 200 that ok() sets, so the reply is 204 No Content.
            return Response.ok().status(Response.Status.NO_CONTENT).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Returns the stored default layout id, which is null after the default has been cleared.
     */
    @Path("/default")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getDefaultLayout() {
        try {
            validatePermissions();

            Integer idDefaultLayout = configurationService.getDefaultLayout();

            return Response.ok(idDefaultLayout).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Clears the global default by storing null. The response is 204.
     */
    @Path("{id}/default")
    @DELETE
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({MediaType.APPLICATION_JSON})
    public Response deleteDefaultLayout(@PathParam("id") String id) {
        try {
            validatePermissions();
            configurationService.setDefaultLayout(null);

            return Response.ok().status(Response.Status.NO_CONTENT).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Replaces the layout's project set: first every currently associated project is
     * disassociated, then each id in the body is associated. Disassociating first lets a project
     * in both sets end up associated. Per-project failures are recorded without stopping the
     * loops. Any error throws afterwards, and this method does not undo changes already made.
     * Example: layout 7 holds 10 and 11, the body is [11, 12], and the user lacks permission on
     * 12. The result is that 10 is gone, 11 is associated again, and 12 appears as a permission
     * error under the associate heading.
     */
    @Path("{id}/projects")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({MediaType.APPLICATION_JSON})
    public Response setAssociations(@PathParam("id") String id,
                                    Long[] projects){
        try {
            Layout layout = getLayoutInStore(id);

            ErrorModel disassociateError = new ErrorModel();
            disassociateAllProjectsInLayout(layout, disassociateError);

            ErrorModel associateError = new ErrorModel();
            associateProjectsInLayout(layout, projects, associateError);

            checkErrors(layout, disassociateError, associateError);

            return Response.ok().status(Response.Status.NO_CONTENT).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Project permission is checked before the layout is loaded, so an unauthorized user gets that
     * error even for a missing layout. The reply is the layout model with expand "*".
     */
    @Path("{id}/projects/{idProject}")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({MediaType.APPLICATION_JSON})
    public Response addAssociation(@PathParam("id") String id,
                                    @PathParam("idProject") Long idProject) {
        try {
            validateProjectPermission(idProject);
            Layout layout = getLayoutInStore(id);
            projectLayoutService.associateProject(idProject, layout);

            return Response.ok(new LayoutModelImpl(layout, "*")).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Same order as adding an association: permission first, then layout lookup, then removal. It
     * replies with the layout model.
     */
    @Path("{id}/projects/{idProject}")
    @DELETE
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({MediaType.APPLICATION_JSON})
    public Response removeAssociation(@PathParam("id") String id,
                                    @PathParam("idProject") Long idProject) {
        try {
            validateProjectPermission(idProject);
            Layout layout = getLayoutInStore(id);
            projectLayoutService.disassociateProject(idProject, layout);

            return Response.ok(new LayoutModelImpl(layout, "*")).build();

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * A null or empty project list is a no-op, so a layout with no associations produces no
     * disassociate errors.
     */
    private void disassociateAllProjectsInLayout(Layout layout,
                                                 ErrorModel errors) {
        List<Project> listProjects = layoutServiceImpl.getProjects(layout);

        if(listProjects != null && !listProjects.isEmpty()) {
            for (Project project : listProjects) {
                disassociateToProjectWithError(layout, project, errors);
            }
        }
    }

    /**
     * A failed permission check records the id in the permission list and skips removal. An
     * exception from the removal itself records the id in the association list instead.
     */
    private void disassociateToProjectWithError(Layout layout,
                                                Project project,
                                                ErrorModel errors){
        try {
            boolean isValid = validateProjectPermissionWithErrors(project.getId(), errors);
            if(isValid) {
                layoutServiceImpl.disassociateToProject(layout, project.getId());
            }
        } catch (Exception ex) {
            errors.addAssociationError(String.valueOf(project.getId()));
        }
    }

    /**
     * A null or empty array associates nothing. Combined with the preceding disassociation,
     * posting an empty array clears every association the user is permitted to change.
     */
    private void associateProjectsInLayout(Layout layout,
                                           Long[] projects,
                                           ErrorModel errors) {
        if (projects != null && projects.length > 0) {
            for (Long projectId : projects) {
                associateProject(layout, projectId, errors);
            }
        }
    }

    /**
     * Mirrors disassociateToProjectWithError: a permission failure is recorded by the validator,
     * and a service failure is recorded here as an association error.
     */
    private void associateProject(Layout layout,
                                  Long projectId,
                                  ErrorModel errors){
        try {
            boolean isValid = validateProjectPermissionWithErrors(projectId, errors);
            if(isValid) {
                projectLayoutService.associateProject(projectId, layout);
            }
        } catch (Exception ex) {
            errors.addAssociationError(String.valueOf(projectId));
        }
    }

    /**
     * Turns the throwing permission check into a boolean. Any exception it raises, not only an
     * authorization failure, is recorded as a permission error for this id.
     */
    private boolean validateProjectPermissionWithErrors(Long projectId,
                                                     ErrorModel errors){
        boolean isValid = false;

        try {
            validateProjectPermission(projectId);
            isValid = true;

        } catch (Exception ex) {
            errors.addPermissionError(String.valueOf(projectId));
        }

        return isValid;
    }

    /**
     * Throws when the list has entries, using a message that names the layout and every listed
     * project.
     */
    private void checkErrors(Layout layout, List<String> errors) {
        if (!errors.isEmpty()){
            throw new LayoutException(createMessageErrors(layout, errors));
        }
    }

    /**
     * Returns quietly when neither model has errors. Otherwise each non-empty model contributes
     * its translated heading, ": ", and its own message. Example: only the disassociate model has
     * permission error 12, giving "<disassociate heading>: <one-project permission text>; ".
     */
    private void checkErrors(Layout layout,
                             ErrorModel disassociateError,
                             ErrorModel associateError) {
        boolean hasDisassociateError = disassociateError.hasErrors();
        boolean hasAssociateError = associateError.hasErrors();
        if(!hasDisassociateError && !hasAssociateError) {
            return;
        }

        // The two sections are concatenated directly; the only separator between them is the "; "
        // that each ErrorModel message ends with.
        String message = "";
        message += hasDisassociateError ? i18nHelper.getText(I18N_EXCEPTION_DISASSOCIATE) + ": " + disassociateError.getMessage(layout) : "";
        message += hasAssociateError ? i18nHelper.getText(I18N_EXCEPTION_ASSOCIATE) + ": " + associateError.getMessage(layout) : "";

        throw new LayoutException(message);
    }

    /**
     * The layout id is rendered as the text "null" when there is no layout. Example: layout 3 with
     * errors ["5", "9"] uses the ANY key with arguments "3" and "5, 9".
     */
    private String createMessageErrors(Layout layout, List<String> errors) {
        String layoutId = layout == null ? "null" : String.valueOf(layout.getId());
        String message = errors.size() == 1 ? I18N_EXCEPTION_ASSOCIATE_ONE_PROJECT : I18N_EXCEPTION_ASSOCIATE_ANY_PROJECTS;

        return i18nHelper.getText(message, layoutId, String.join(", ", errors));
    }

    /**
     * Copies only name, description and sections from the input onto a fresh builder from the
     * service; the values are passed through as given.
     */
    private LayoutBuilder getBuilderWithInputData(LayoutInputModel layoutInputModel) {
        LayoutBuilder builder = layoutServiceImpl.getLayoutBuilder();

        builder.setName(layoutInputModel.getName());
        builder.setDescription(layoutInputModel.getDescription());
        builder.setSections(layoutInputModel.getSections());

        return builder;
    }

    /**
     * Loads without the model-structure factory used by getLayoutInStore. Existence is checked
     * before the setters so they never run on null. Changes stay in memory until the caller
     * persists them.
     */
    private Layout getLayoutWithInputData(String id,
                                          LayoutInputModel layoutInputModel) {
        Layout layout = layoutServiceImpl.get(convertId(id));
        validateLayout(id, layout);

        layout.setName(layoutInputModel.getName());
        layout.setDescription(layoutInputModel.getDescription());
        layout.setSections(layoutInputModel.getSections());

        return layout;
    }

    /**
     * Passes createLayoutWithModelStructure as the factory for the loaded layout. It throws a
     * validation error for a non-numeric id and a not-found error when nothing is stored.
     */
    private Layout getLayoutInStore(String id) {
        Layout layout = layoutServiceImpl.get(convertId(id), layoutServiceImpl::createLayoutWithModelStructure);
        validateLayout(id, layout);

        return layout;
    }

    /**
     * Returns a new empty list for null or empty input. Otherwise it returns a new list of
     * ProjectModel wrappers with expand "*", which the caller then filters in place.
     */
    private List<Project> convertProjectToProjectModel(List<Project> projects){
        if(projects == null || projects.isEmpty()){
            return new ArrayList<>();
        }

        return projects.stream()
                .map(project -> new ProjectModel(project, "*"))
                .collect(Collectors.toList());
    }

    /**
     * StringUtils.isNumeric is false for null, "" and strings with a sign or dot such as "-1" or
     * "1.5". Digit strings beyond the int range, such as "3000000000", pass this check but make
     * Integer.valueOf throw NumberFormatException, which the endpoint's catch turns into an error
     * response.
     */
    private Integer convertId(String id) {
        if (!StringUtils.isNumeric(id)) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_STRING_ID));
        }

        return Integer.valueOf(id);
    }

    private void validateProject(Project project) {
        if (project == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_PROJECT_NOT_EXIST));
        }
    }

    /**
     * The raw id text from the path is inserted into the not-found message.
     */
    private void validateLayout(String id, Layout layout) {
        if (layout == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_NOT_FOUND, id));
        }
    }

    /**
     * Used when a project exists but has no layout; the project key is inserted into the message.
     */
    private void validateAssociatedLayout(Layout layout, String projectKey){
        if (layout == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_NOT_ASSOCIATED_LAYOUT, projectKey));
        }
    }

    /**
     * The rule throws on failure, which aborts the calling endpoint before any change is made.
     */
    private void validatePermissions() {
        profieldsAdminPermissionRule.validateWithException();
    }

    /**
     * The project is looked up by id and the current user's association permission is checked
     * against it. When no user is logged in, the message uses the text "null" in place of a
     * display name.
     */
    private void validateProjectPermission(Long projectId) {
        Project project = projectManager.getProjectObj(projectId);
        ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();

        boolean hasAssociationPermission = permissionService.hasAssociationPermission(user, project);
        if (!hasAssociationPermission) {
            String displayName = user != null ? user.getDisplayName() : "null";
            throw new UnauthorizedException(i18nHelper.getText(I18N_EXCEPTION_UNAUTHORIZED_USER, displayName));
        }
    }

    /**
     * A null or empty list is returned unchanged. Otherwise projects the current user cannot view
     * are removed in place, and the same list is returned.
     */
    private List<Project> removeProjectsWithoutPermissions(List<Project> projects) {
        if (projects != null && projects.size() > 0) {
            ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
            projects.removeIf(project -> !permissionService.hasViewPermission(user, project));
        }
        return projects;
    }

    /**
     * An inner class so its message builders can reach the outer i18nHelper and keys. It keeps
     * project ids as strings, in insertion order, in two lists: permission failures and service
     * failures.
     */
    private class ErrorModel {

        List<String> permission;
        List<String> association;

        ErrorModel(){
            permission = new ArrayList<>();
            association = new ArrayList<>();
        }

        protected void addPermissionError(String projectId){
            permission.add(projectId);
        }

        protected void addAssociationError(String projectId) {
            association.add(projectId);
        }

        /**
         * True when either list has an entry.
         */
        protected boolean hasErrors() {
            return !permission.isEmpty() || !association.isEmpty();
        }

        /**
         * Joins the permission part and then the association part; each part is either empty or
         * ends with "; ".
         */
        protected String getMessage(Layout layout) {
            String layoutId = layout == null ? "null" : String.valueOf(layout.getId());

            return getPermissionMessage(layoutId) + getAssociationMessage(layoutId);
        }

        private String getPermissionMessage(String layoutId) {
            String message = "";

            if (!permission.isEmpty()) {
                // Example: permission ["12"] on layout 7 uses the one-project key with arguments
                // "7" and "12".
                String messageKey = permission.size() == 1 ? I18N_EXCEPTION_PERMISSION_ONE_PROJECT : I18N_EXCEPTION_PERMISSION_ANY_PROJECTS;
                message = i18nHelper.getText(messageKey, layoutId, String.join(", ", permission)) + "; ";
            }
            return message;
        }

        private String getAssociationMessage(String layoutId) {
            String message = "";

            if (!association.isEmpty()) {
                // The same associate keys are used for both the disassociate and associate models;
                // the heading added by checkErrors tells the two apart.
                String messageKey = association.size() == 1 ? I18N_EXCEPTION_ASSOCIATE_ONE_PROJECT : I18N_EXCEPTION_ASSOCIATE_ANY_PROJECTS;
                message = i18nHelper.getText(messageKey, layoutId, String.join(", ", association)) + "; ";
            }
            return message;
        }
    }
}
