// Stand-in for Jira's ProjectManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.project;

import java.util.List;

public interface ProjectManager {

    Project getProjectObj(Long id);

    Project getProjectObjByKey(String key);

    Project getProjectObjByKeyIgnoreCase(String key);

    Project getProjectByCurrentKey(String key);

    Project getProjectByCurrentKeyIgnoreCase(String key);

    Project getProjectObjByName(String name);

    List<Project> getProjectObjects();

    List<Project> getProjects();

    ProjectCategory getProjectCategoryObject(Long id);

    ProjectCategory getProjectCategoryObjectByName(String name);
}
