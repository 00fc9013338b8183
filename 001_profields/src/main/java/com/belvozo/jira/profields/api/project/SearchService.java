/*
 * Finds projects for a query string and checks whether a query is valid.
 */
package com.belvozo.jira.profields.api.project;

import com.atlassian.jira.project.Project;

import java.util.List;

public interface SearchService {
    List<Project> get(String query);
    boolean validate(String query);
}
