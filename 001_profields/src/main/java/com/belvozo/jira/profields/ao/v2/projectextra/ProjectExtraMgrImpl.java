/*
 * Keeps extra data per project: the creation date, plus the index status with the start and end
 * time of the last index run. The short create fills only the date and leaves the three index
 * columns null; it does this by calling the long create, which sets all five. Rows are found by
 * project id, taking the first match. save and delete add nothing to the inherited ones except the
 * history annotations.
 */
package com.belvozo.jira.profields.ao.v2.projectextra;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import java.util.Date;

import net.java.ao.DBParam;

import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.projectextra.AOProjectExtra.COLUMN_CREATION_DATE;
import static com.belvozo.jira.profields.ao.v2.projectextra.AOProjectExtra.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.projectextra.AOProjectExtra.COLUMN_INDEX_STATUS;
import static com.belvozo.jira.profields.ao.v2.projectextra.AOProjectExtra.COLUMN_LAST_INDEX_END;
import static com.belvozo.jira.profields.ao.v2.projectextra.AOProjectExtra.COLUMN_LAST_INDEX_START;
import static com.belvozo.jira.profields.ao.v2.projectextra.AOProjectExtra.COLUMN_PROJECT;

/**
 * One row per project; the project id is required.
 */
@HistoricalClass
public class ProjectExtraMgrImpl extends AoBaseManagerImpl<AOProjectExtra, Integer> implements ProjectExtraMgr {

    private static final String QUERY_PROJECT = " " + COLUMN_PROJECT + " = ? ";

    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_PROJECT,
            COLUMN_CREATION_DATE,
            COLUMN_INDEX_STATUS,
            COLUMN_LAST_INDEX_START,
            COLUMN_LAST_INDEX_END
    };

    public ProjectExtraMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    @Override
    @HistoricalMethod
    public AOProjectExtra create(Long project, Date creationDate) {
        // Index status, start and end are passed as null, so a new row has no index run recorded.
        return create(project, creationDate, null, null, null);
    }

    /**
     * Also sets the index status and times; used by the migration.
     */
    public AOProjectExtra create(Long project, Date creationDate, String indexStatus, Date lastIndexStart, Date lastIndexEnd) {
        // A null project throws IllegalArgumentException; the creation date and the index values
        // may be null.
        Validate.isTrue(project != null, "Project is required");
        return super.create(
                new DBParam(COLUMN_PROJECT, project),
                new DBParam(COLUMN_CREATION_DATE, creationDate),
                new DBParam(COLUMN_INDEX_STATUS, indexStatus),
                new DBParam(COLUMN_LAST_INDEX_START, lastIndexStart),
                new DBParam(COLUMN_LAST_INDEX_END, lastIndexEnd)
        );
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.UPDATE)
    public void save(AOProjectExtra projectExtra) {
        super.save(projectExtra);
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOProjectExtra... array) {
        super.delete(array);
    }

    @Override
    public AOProjectExtra getByProjectId(Long id) {
        // A null id returns null without a query; otherwise the result is the first of the rows
        // whose project column equals the id.
        return id == null ? null : first(getByFilter(QUERY_PROJECT, id));
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOProjectExtra> getEntityClass() {
        return AOProjectExtra.class;
    }
}
