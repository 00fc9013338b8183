package com.belvozo.jira.profields.ao.v2.projectextra;

import java.util.Date;

import net.java.ao.Entity;
import net.java.ao.schema.Indexed;
import net.java.ao.schema.Table;

/**
 * Holds extra data for one project: its creation date and the status and timing of its last
 * indexing.
 */
@Table("AOProjectExtra")
public interface AOProjectExtra extends Entity {

    /**
     * Column names as stored in the table, for use in queries.
     */
    static final String COLUMN_ID = "ID";
    static final String COLUMN_PROJECT = "PROJECT_ID";
    static final String COLUMN_CREATION_DATE = "CREATION_DATE";
    static final String COLUMN_INDEX_STATUS = "INDEX_STATUS";
    static final String COLUMN_LAST_INDEX_START = "LAST_INDEX_START";
    static final String COLUMN_LAST_INDEX_END = "LAST_INDEX_END";

    /**
     * @return Project ID.
     */
    @Indexed
    Long getProjectId();

    /**
     * Sets projectId.
     *
     * @param projectId Project ID.
     */
    void setProjectId(Long projectId);

    /**
     * @return Creation date.
     */
    Date getCreationDate();

    /**
     * Sets creation date.
     *
     * @param creationDate Date.
     */
    void setCreationDate(Date creationDate);

    /**
     * @return Last index status.
     */
    String getIndexStatus();

    /**
     * Sets the last index status.
     *
     * @param indexStatus Index status.
     */
    void setIndexStatus(String indexStatus);

    /**
     * @return Last index start date and time.
     */
    Date getLastIndexStart();

    /**
     * Sets the last index start date and time.
     *
     * @param lastIndexStart Last index start date and time.
     */
    void setLastIndexStart(Date lastIndexStart);

    /**
     * @return Last index end date and time.
     */
    Date getLastIndexEnd();

    /**
     * Sets the last index end date and time.
     *
     * @param lastIndexEnd Last index end date and time.
     */
    void setLastIndexEnd(Date lastIndexEnd);
}
