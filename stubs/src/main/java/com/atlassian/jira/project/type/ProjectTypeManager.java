// Stand-in for Jira's ProjectTypeManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.project.type;

import java.util.List;

import io.atlassian.fugue.Option;

public interface ProjectTypeManager {

    List<ProjectType> getAllProjectTypes();

    Option<ProjectType> getByKey(ProjectTypeKey key);
}
