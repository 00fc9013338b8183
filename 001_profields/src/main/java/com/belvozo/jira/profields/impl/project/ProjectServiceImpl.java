/*
 * Delegates the per-user project lookup to Jira's own project service and returns a fresh, mutable
 * list.
 */
package com.belvozo.jira.profields.impl.project;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProjectServiceImpl implements ProjectService {

    private static final Logger LOGGER = Logger.getLogger(ProjectServiceImpl.class);

    private JiraAuthenticationContext jiraAuthenticationContext;

    private com.atlassian.jira.bc.project.ProjectService jiraProjectService;

    public ProjectServiceImpl(JiraAuthenticationContext jiraAuthenticationContext, com.atlassian.jira.bc.project.ProjectService jiraProjectService) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.jiraProjectService = jiraProjectService;
    }

    @Override
    public List<Project> getUserProjects(ApplicationUser user) {
        // Only the returned value of the outcome is read; its error collection is not checked.
        ServiceOutcome<List<Project>> outcome = jiraProjectService.getAllProjects(user);
        List<Project> projects = outcome.getReturnedValue();
        // A null or empty result becomes a new empty ArrayList, and a non-empty one is copied.
        // Callers always get a non-null list they can change without touching the service's own
        // list.
        return (projects == null || projects.isEmpty()) ? new ArrayList<>() : new ArrayList<>(projects);
    }
}
