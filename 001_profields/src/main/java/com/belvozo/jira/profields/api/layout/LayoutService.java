/*
 * Declares layout management: the builder from getLayoutBuilder is passed to create, and layouts
 * can be looked up by id, name or project, updated, deleted, and linked to or unlinked from
 * projects by project id.
 */
package com.belvozo.jira.profields.api.layout;

import com.atlassian.jira.project.Project;

import java.util.List;

public interface LayoutService {

    LayoutBuilder getLayoutBuilder();

    Layout create(LayoutBuilder builder);

    List<Layout> get();

    Layout get(Integer id);

    Layout getByName(String name);

    Layout getByProject(Project project);

    List<Project> getProjects(Layout layout);

    List<Project> getAvailableProjects();

    List<Project> getUnavailableProjects();

    void update(Layout layout);

    void delete(Layout layout);

    void associateToProject(Layout layout, Long projectId);

    void disassociateToProject(Layout layout, Long projectId);

}
