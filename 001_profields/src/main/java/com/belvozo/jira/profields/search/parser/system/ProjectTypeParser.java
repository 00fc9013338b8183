/*
 * Search parser contract whose parsed values are Jira project type keys.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.atlassian.jira.project.type.ProjectTypeKey;
import com.belvozo.jira.profields.search.parser.SearchParser;

public interface ProjectTypeParser extends SearchParser<ProjectTypeKey> {
}
