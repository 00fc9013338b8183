/*
 * Deletes a list of projects on behalf of a user and reports the outcome for each project.
 * validate is a dry run: it checks that the user is a Jira administrator and, for each key, that
 * the project exists and that ProjectService allows its deletion. It collects every failure in a
 * BulkResult instead of stopping. run repeats only the administrator check, then walks the keys,
 * deleting each project through ProjectService and recording a success or an error for each on a
 * BulkMonitoring that it publishes before any work starts.
 */
package com.belvozo.jira.profields.bulkchange.operation.type.project;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkMonitoring;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkResult;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOption;
import com.belvozo.jira.profields.bulkchange.operation.BulkOperation;
import com.belvozo.jira.profields.exception.unchecked.PermissionException;
import com.belvozo.jira.profields.exception.unchecked.ProjectNotFoundException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class DeleteProjectsOperation implements BulkOperation {

    private static final Logger LOGGER = Logger.getLogger(DeleteProjectsOperation.class);

    /**
     * Message keys resolved through I18nHelper. The first two take one argument (user name or
     * key); the third takes the project key and the user's display name.
     */
    private static final String I18N_EXCEPTION_ADMINISTRATOR_PERMISSION = "com.belvozo.jira.i18n.exception.bulkchange.permission.not.administrator";
    private static final String I18N_EXCEPTION_PROJECT_NOT_FOUND = "com.belvozo.jira.i18n.exception.bulkchange.project.not.exist";
    private static final String I18N_EXCEPTION_PROJECT_NOT_VALID_TO_DELETE = "com.belvozo.jira.i18n.exception.bulkchange.project.delete.not.valid";

    /**
     * Written in place of a missing user or key so that messages still name something.
     */
    private static final String STR_NULL = "null";
    /**
     * Joins several ErrorCollection messages, for example "A" and "B" become "A. B".
     */
    private static final String STR_SEPARATE_MESSAGE_ERROR = ". ";

    private final I18nHelper i18nHelper;
    private final ProjectManager projectManager;
    private final PermissionService permissionService;
    private final ProjectService projectService;

    public DeleteProjectsOperation(final I18nHelper i18nHelper,
                                   final ProjectManager projectManager,
                                   final PermissionService permissionService,
                                   final ProjectService projectService) {
        this.i18nHelper = i18nHelper;
        this.projectManager = projectManager;
        this.permissionService = permissionService;
        this.projectService = projectService;
    }

    @Override
    public BulkResult validate(final List<String> projectsKeys, final BulkOption bulkOptions, final ApplicationUser user) {
        BulkResult bulkResult = new BulkResult();

        // Both checks always run into the same result, so one call reports a missing permission
        // and all bad keys together.
        fixWithValidateGeneral(user, bulkResult);
        fixWithValidateByProjects(projectsKeys, user, bulkResult);

        return bulkResult;
    }

    @Override
    public void run(final List<String> projectKeys, final BulkOption bulkOptions, final ApplicationUser user, final Consumer<BulkMonitoring> statusMonitoringFunction) {

        final BulkMonitoring bulkMonitoring = new BulkMonitoring();
        bulkMonitoring.setInProgress();
        // Published before any check, so a poller sees the in-progress state, and any error added
        // below, through RunnableOperation.getStatus.
        statusMonitoringFunction.accept(bulkMonitoring);

        // Only the permission check is repeated here; a missing or undeletable project is caught
        // per key inside the loop instead.
        fixWithValidateGeneral(user, bulkMonitoring.getResult());
        // A general error skips every deletion and leaves total and index untouched, but the run
        // is still marked done.
        if (!bulkMonitoring.hasErrors()) {
            runOperation(projectKeys, bulkMonitoring, user);
        }

        bulkMonitoring.setDone();
    }

    private void runOperation(final List<String> projectKeys, final BulkMonitoring bulkMonitoring, final ApplicationUser user) {
        // A null key list throws here, and RunnableOperation.run records that as a general error.
        // The total counts duplicate keys too, and increaseIndex is called once per key whether or
        // not it succeeds, so three keys advance the index three times.
        bulkMonitoring.setTotal(projectKeys.size());
        for (String key : projectKeys) {
            runOperation(key, bulkMonitoring, user);
            bulkMonitoring.increaseIndex();
        }
    }

    /**
     * One bad key never stops the loop: any exception becomes a project error carrying the key
     * and, if the lookup found it, the project.
     */
    private void runOperation(final String projectKey, final BulkMonitoring bulkMonitoring, final ApplicationUser user) {
        Project project = null;
        try {
            // The lookup ignores case, so "abc" finds the project whose key is ABC.
            project = projectManager.getProjectByCurrentKeyIgnoreCase(projectKey);
            validateExistProject(project, projectKey);
            runInProject(project, bulkMonitoring, user);
        } catch (Exception ex) {
            bulkMonitoring.addProjectError(
                    projectKey, project, ex.getMessage(), ex);
        }
    }

    private void runInProject(final Project project, final BulkMonitoring bulkMonitoring, final ApplicationUser user) {
        // Deletion is validated again here using the project's own key rather than the caller's
        // spelling.
        ProjectService.DeleteProjectValidationResult deleteProjectValidationResult = projectService.validateDeleteProject(user, project.getKey());
        ProjectService.DeleteProjectResult deleteProjectResult = projectService.deleteProject(user, deleteProjectValidationResult);
        includeResultToBulkMonitoring(project, bulkMonitoring, deleteProjectResult);
    }

    private void includeResultToBulkMonitoring(
            final Project project, final BulkMonitoring bulkMonitoring, final ProjectService.DeleteProjectResult result) {
        if(result.isValid()) {
            bulkMonitoring.addSuccess(project);
        } else {
            includeErrorToBulkMonitoring(project, bulkMonitoring, result);
        }
    }

    private void includeErrorToBulkMonitoring(
            final Project project, final BulkMonitoring bulkMonitoring, final ProjectService.DeleteProjectResult result) {
        ErrorCollection errorCollection = result.getErrorCollection();
        // An invalid result with no error messages records nothing, so that project counts as
        // neither success nor error.
        if(errorCollection != null && errorCollection.hasAnyErrors()) {
            String message = errorCollection.getErrorMessages().stream().collect(Collectors.joining(STR_SEPARATE_MESSAGE_ERROR));
            // Recorded against the Project rather than the raw key, with no exception attached.
            bulkMonitoring.addProjectError(project, message, null);
        }
    }

    private void fixWithValidateGeneral(final ApplicationUser user, final BulkResult bulkResult) {
        try {
            validatePermissionUser(user);
        } catch (Exception ex) {
            // The failure is stored as a general error, not thrown, so both validate and run go on
            // and check the result afterwards.
            bulkResult.addGeneralError(
                    ex.getMessage(), ex);
        }
    }

    private void fixWithValidateByProjects(final List<String> projectKeys, final ApplicationUser user,
                                           final BulkResult bulkResult) {
        // A null or empty list adds no project errors, so only the general check applies.
        if(projectKeys != null && !projectKeys.isEmpty()) {
            projectKeys.stream().forEach(key -> fixWithValidateProject(key, user, bulkResult));
        }
    }

    private void fixWithValidateProject(final String projectKey, final ApplicationUser user,
                                        final BulkResult bulkResult) {
        Project project = null;
        try {
            project = projectManager.getProjectByCurrentKeyIgnoreCase(projectKey);
            validateExistProject(project, projectKey);
            validateDeleteProject(project, user);
        } catch (Exception ex) {
            bulkResult.addProjectError(
                    projectKey, project, ex.getMessage(), ex);
        }
    }

    private void validatePermissionUser(final ApplicationUser user) {
        if(!isJIRAAdministratorsPermission(user)) {
            // A null user always fails here, and its name appears as "null" in the message.
            final String userName = user == null ? STR_NULL : user.getDisplayName();
            final String message = i18nHelper.getText(I18N_EXCEPTION_ADMINISTRATOR_PERMISSION, userName);
            throw new PermissionException(message);
        }
    }

    private boolean isJIRAAdministratorsPermission(final ApplicationUser user) {
        // Checking for null first keeps a missing user from ever reaching permissionService.
        return user != null && permissionService.isJIRAAdmin(user);
    }

    private void validateExistProject(final Project project, final String key) {
        if(project == null) {
            final String keyStr = key == null ? STR_NULL : key;
            final String message = i18nHelper.getText(I18N_EXCEPTION_PROJECT_NOT_FOUND, keyStr);
            throw new ProjectNotFoundException(message);
        }
    }

    private void validateDeleteProject(final Project project, final ApplicationUser user) {
        // This is the same ProjectService check that run performs before each delete, so a dry run
        // and a real run judge a project by the same rule.
        final boolean isValid = projectService.validateDeleteProject(user, project.getKey()).isValid();
        if(!isValid) {
            final String message = i18nHelper.getText(I18N_EXCEPTION_PROJECT_NOT_VALID_TO_DELETE, project.getKey(), user.getDisplayName());
            throw new ValidationException(message);
        }
    }
}
