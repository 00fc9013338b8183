/*
 * Handles fields that hold a list of values per project, with one stored row for each element.
 * Reading maps all of the project's rows for the field. Writing reconciles the given list against
 * those rows, matching them with the subclass's isEquals.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractValueServiceMultiple<T> extends AbstractValueService<T> implements ValueServiceMultiple<T> {

    public AbstractValueServiceMultiple(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
    }

    @Override
    public List<T> getValue(Project project, Field field) throws Exception {
        return objectFromAoList(field, getMultipleAoValue(project, field));
    }

    /**
     * Rows with no matching element are deleted first. Each element then updates its matching row
     * or creates a new one, so an empty or null list clears everything. Each element saved
     * triggers its own reindex; an empty list reindexes once after the clearing.
     */
    @Override
    public void setValue(Project project, Field field, List<T> values) throws Exception {
        if (values == null) {
            values = new ArrayList<>();
        }
        AOProjectValue[] aoProjectValues = getMultipleAoValue(project, field);
        removeUnusedValues(values, aoProjectValues);
        if (values.isEmpty()) {
            reindexProject(project, field);
        }
        for (T value : values) {
            // The rows are read once, before any deletion, so a deleted row can still be in this
            // array; it matches no element, though, so it is never picked here. If the list holds
            // two equal elements, both match the same first row and each updates it.
            AOProjectValue aoProjectValue = Arrays.stream(aoProjectValues)
                    .filter(aoValue -> isEquals(aoValue, value)).findFirst().orElse(null);
            saveValue(project, field, aoProjectValue, value);
        }
    }

    /**
     * A row is kept only if some element matches it. For rows [a, b] and the list [b, c], row a is
     * deleted, b is updated and c is created afterwards.
     */
    private void removeUnusedValues(List<T> values, AOProjectValue[] currentValues) {
        delete(Arrays.stream(currentValues)
                .filter(aoValue -> values.stream()
                        .noneMatch(value -> isEquals(aoValue, value)))
                .toArray(AOProjectValue[]::new));
    }

    protected abstract boolean isEquals(AOProjectValue aoValue, T value);

}
