/*
 * Handles fields that hold at most one value per project, stored as a single row. Reads and writes
 * both go through getSingleAoValue, so two rows for the project and field make either direction
 * throw. A missing row reads as null. setValue creates the row when it is absent, updates it when
 * present, and clears it when given null.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;

public abstract class AbstractValueServiceSingle<T> extends AbstractValueService<T> implements ValueServiceSingle<T> {
    public AbstractValueServiceSingle(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
    }

    @Override
    public T getValue(Project project, Field field) throws Exception {
        AOProjectValue projectValue = getSingleAoValue(project, field);
        return projectValue == null ? null : objectFromAo(field, projectValue);
    }

    @Override
    public void setValue(Project project, Field field, T value) throws Exception {
        saveValue(project, field, getSingleAoValue(project, field), value);
    }

}
