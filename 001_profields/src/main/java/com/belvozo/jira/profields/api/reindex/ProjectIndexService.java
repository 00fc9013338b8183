/*
 * Declares one call that reindexes a single project in the background.
 */
package com.belvozo.jira.profields.api.reindex;

import com.atlassian.jira.project.Project;

public interface ProjectIndexService {
    void reindexProjectInBackground(Project project);
}
