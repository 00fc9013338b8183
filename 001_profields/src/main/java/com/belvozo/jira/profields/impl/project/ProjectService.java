/*
 * Contract for fetching the projects available to a given user.
 */
package com.belvozo.jira.profields.impl.project;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

public interface ProjectService {
    List<Project> getUserProjects(ApplicationUser user);
}
