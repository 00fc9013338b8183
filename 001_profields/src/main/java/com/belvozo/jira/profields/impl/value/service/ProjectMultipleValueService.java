/*
 * Handles a field holding several projects, each stored as its numeric id in text with the project
 * name as display. ProjectValueServiceHelper turns stored ids back into projects, and isEquals
 * matches stored rows to projects by id.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;

public class ProjectMultipleValueService extends AbstractValueServiceMultiple<Project> {

    private final ProjectValueServiceHelper projectValueServiceHelper;

    public ProjectMultipleValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService, ProjectManager projectManager) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);

        this.projectValueServiceHelper = new ProjectValueServiceHelper(projectManager);
    }

    @Override
    protected String parseParentValue(Project object) {
        return null;
    }

    @Override
    protected String parseDisplay(Project object) {
        // The name is kept as display next to the id, so the helper can pass it to
        // UnknownProjectImpl when the id finds no project.
        return object.getName();
    }

    @Override
    protected String parseValue(Project object) {
        return format(object);
    }

    @Override
    public Project objectFromAo(Field field, AOProjectValue aoValue) {
        return projectValueServiceHelper.objectFromAo(aoValue);
    }

    @Override
    public String format(Project value) {
        return projectValueServiceHelper.format(value);
    }

    @Override
    protected boolean isEquals(AOProjectValue aoProjectValue, Project value) {
        // The stored text is parsed to Long and compared with Long.equals, so a row holding 10000
        // matches a project whose id is 10000; text that is not a number throws
        // NumberFormatException.
        return value.getId().equals(Long.valueOf(aoProjectValue.getValue()));
    }
}
