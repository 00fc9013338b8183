/*
 * Converts between projects and their stored id text for both project services.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.impl.unknown.UnknownProjectImpl;

public class ProjectValueServiceHelper {

    private final ProjectManager projectManager;

    public ProjectValueServiceHelper(ProjectManager projectManager) {
        this.projectManager = projectManager;
    }

    public String format(Project value) {
        return value == null ? null : value.getId().toString();
    }

    /**
     * A null value means no project. Otherwise the text is parsed with Long.valueOf, which throws
     * on non-numeric text, and then looked up; an id such as 10000 that ProjectManager does not
     * return becomes an UnknownProjectImpl holding the stored id and display.
     */
    public Project objectFromAo(AOProjectValue aoValue) {
        if (aoValue.getValue() == null) {
            return null;
        }

        Project project = projectManager.getProjectObj(Long.valueOf(aoValue.getValue()));
        if (project != null) {
            return project;
        }
        return new UnknownProjectImpl(aoValue.getValue(), aoValue.getDisplay());
    }
}
