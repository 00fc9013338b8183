// Stand-in for Jira's UserProjectHistoryManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.user;

import com.atlassian.jira.bc.project.ProjectAction;
import com.atlassian.jira.project.Project;

import java.util.List;

public interface UserProjectHistoryManager {

    List<Project> getProjectHistoryWithPermissionChecks(ProjectAction projectAction, ApplicationUser user);
}
