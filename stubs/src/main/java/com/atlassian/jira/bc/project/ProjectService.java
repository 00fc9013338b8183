// Stand-in for Jira's ProjectService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc.project;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;

import java.util.List;

public interface ProjectService {

    ServiceOutcome<List<Project>> getAllProjects(ApplicationUser user);

    DeleteProjectValidationResult validateDeleteProject(ApplicationUser user, String key);

    DeleteProjectResult deleteProject(ApplicationUser user, DeleteProjectValidationResult deleteProjectValidationResult);

    /** Whether a project may be deleted; carries the project when it may. */
    class DeleteProjectValidationResult extends ServiceResultImpl {

        private final Project project;

        public DeleteProjectValidationResult(ErrorCollection errorCollection, Project project) {
            super(errorCollection);
            this.project = project;
        }

        public Project getProject() {
            return project;
        }
    }

    /** The outcome of a project deletion. */
    class DeleteProjectResult extends ServiceResultImpl {

        public DeleteProjectResult(ErrorCollection errorCollection) {
            super(errorCollection);
        }
    }
}
