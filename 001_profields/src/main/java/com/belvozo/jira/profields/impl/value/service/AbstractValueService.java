/*
 * A base for services that store a field's value per project as rows through ProjectValueMgr and
 * turn those rows back into typed objects. Subclasses supply the hooks: the parse methods turn an
 * object into the stored strings, and objectFromAo turns a row back into an object. Reads look
 * rows up by field and project, by field alone, or by field and value. saveValue creates, updates
 * or clears rows and then asks for a project reindex, which is also broadcast to the other nodes
 * on a Data Center instance.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;
import com.belvozo.jira.profields.impl.field.wrapper.AbstractField;
import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public abstract class AbstractValueService<T> {

    private final ProjectValueMgr projectValueMgr;
    private final DataCenterValidator dataCenterValidator;
    private final ClusterMessagingService clusterMessagingService;
    private final ProjectIndexService projectIndexService;

    private static final Logger LOGGER = Logger.getLogger(AbstractValueService.class);

    public AbstractValueService(ProjectValueMgr projectValueMgr,
                                DataCenterValidator dataCenterValidator,
                                ClusterMessagingService clusterMessagingService,
                                ProjectIndexService projectIndexService) {
        this.projectValueMgr = projectValueMgr;
        this.dataCenterValidator = dataCenterValidator;
        this.clusterMessagingService = clusterMessagingService;
        this.projectIndexService = projectIndexService;
    }

    /**
     * Returns null when the project has no row for the field, and the row itself when there is
     * exactly one. Two or more rows throw, because a single-valued field must map to at most one
     * row.
     */
    protected AOProjectValue getSingleAoValue(Project project, Field field) throws Exception {
        AOProjectValue[] values = getMultipleAoValue(project, field);
        if (values.length == 0) {
            return null;
        } else if (values.length > 1) {
            throw new Exception("Error in database: Found more than one value.");
        }
        return values[0];
    }

    /**
     * Both arguments are checked first, so a null project or field throws NullPointerException
     * from Preconditions before the manager is called.
     */
    protected AOProjectValue[] getMultipleAoValue(Project project, Field field) throws Exception {
        Preconditions.checkNotNull(project, "Project is required");
        Preconditions.checkNotNull(field, "Field is required");
        return projectValueMgr.getByFieldAndProject(field.getId(), project.getId());
    }

    protected AOProjectValue[] getAoValues(Field field) throws Exception {
        Preconditions.checkNotNull(field, "Field is required");
        return projectValueMgr.getByField(field.getId());
    }

    protected AOProjectValue[] getAoValues(String value, Field field) throws Exception {
        Preconditions.checkNotNull(value, "Value is required");
        Preconditions.checkNotNull(field, "Field is required");
        return projectValueMgr.getByFieldAndValue(field.getId(), value);
    }

    public List<T> getValues(Field field) throws Exception {
        return objectFromAoList(field, getAoValues(field));
    }

    public List<T> getValues(String value, Field field) throws Exception {
        return objectFromAoList(field, getAoValues(value, field));
    }

    /**
     * Null rows are skipped, and so are rows that objectFromAo maps to null, so the list can be
     * shorter than the array. For example, three rows where one has a null value yield two objects
     * when the subclass maps null values to null.
     */
    protected List<T> objectFromAoList(Field field, AOProjectValue[] aoProjectValues) {
        return Arrays.stream(aoProjectValues)
                .map(aoProjectValue -> aoProjectValue == null ? null : objectFromAo(field, aoProjectValue))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

    }

    /**
     * A null object deletes every row the project has for the field, not only currentValue.
     * Otherwise currentValue decides between creating a new row and updating the given row in
     * place.
     */
    protected void saveValue(Project project, Field field, AOProjectValue currentValue, T object) throws Exception {
        if (object == null) {
            clearAoValues(project, field);
        } else {
            final String value = parseValue(object);
            final String display = parseDisplay(object);
            final String parentValue = parseParentValue(object);
            if (currentValue == null) {
                // Creating a row needs the field's stored entity, so the field must be an
                // AbstractField here; any other Field type fails with ClassCastException.
                projectValueMgr.create(project.getId(), ((AbstractField)field).getEntity(), value, display, parentValue);
            } else {
                currentValue.setValue(value);
                currentValue.setDisplay(display);
                currentValue.setParentValue(parentValue);
                projectValueMgr.save(currentValue);
            }
            // Every create or update triggers a reindex, even when the stored strings did not
            // change.
            reindexProject(project, field);
        }
    }

    private void clearAoValues(Project project, Field field) throws Exception {
        projectValueMgr.delete(getMultipleAoValue(project, field));
        reindexProject(project, field);
    }

    /**
     * Only fields backed by a custom field trigger a reindex. On a Data Center instance, the
     * project key is first sent to the other nodes on the profieldsReindex channel, and then this
     * node reindexes in the background.
     */
    protected void reindexProject(Project project, Field field) {
        if (field.hasCustomField()) {
            if (dataCenterValidator.isDataCenterInstance()) {
                LOGGER.debug("Propagating the reindex of the project " + project.getKey() + " to all nodes");
                clusterMessagingService.sendRemote("profieldsReindex", project.getKey());
            }
            projectIndexService.reindexProjectInBackground(project);
        }
    }

    protected void delete(AOProjectValue... aoProjectValues) {
        projectValueMgr.delete(aoProjectValues);
    }

    /**
     * The three parse hooks produce the value, display and parent value strings that saveValue
     * writes, and they are called only for non-null objects. objectFromAo rebuilds an object from
     * a stored row.
     */
    protected abstract String parseParentValue(T object);

    protected abstract String parseDisplay(T object);

    protected abstract String parseValue(T object);

    protected abstract T objectFromAo(Field field, AOProjectValue aoValue);
}
