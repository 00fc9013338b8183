/*
 * Search parser contract whose parsed values are Jira project categories.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.atlassian.jira.project.ProjectCategory;
import com.belvozo.jira.profields.search.parser.SearchParser;

public interface ProjectCategoryParser extends SearchParser<ProjectCategory> {
}
