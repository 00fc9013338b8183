/*
 * Search parser type resolving query text to Jira projects.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.jira.project.Project;

public interface ProjectParser extends SearchParser<Project> {

}
