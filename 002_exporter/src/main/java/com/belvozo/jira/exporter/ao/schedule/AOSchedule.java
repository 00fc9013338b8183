package com.belvozo.jira.exporter.ao.schedule;

import com.belvozo.jira.exporter.ao.schedulehistory.AOScheduleHistory;

import java.util.Date;

import net.java.ao.Entity;
import net.java.ao.OneToMany;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

/**
 * This class represent a schedule export job entity.
 */
@Table("AOSchedule")
public interface AOSchedule extends Entity {

    /**
     * Schedule job name.
     *
     * @return schedule name.
     */
    @NotNull
    @StringLength(50)
    String getName();

    /**
     * Schedule job name.
     *
     * @param name schedule name.
     */
    @NotNull
    @StringLength(50)
    void setName(String name);

    /**
     * Schedule job executor.
     *
     * @return Username.
     */
    @NotNull
    @StringLength(255)
    String getUserKey();

    /**
     * Schedule job executor.
     *
     * @param userKey Username.
     */
    @NotNull
    @StringLength(255)
    void setUserKey(String userKey);

    /**
     * Task frequency.
     *
     * @return Frequency.
     */
    @NotNull
    @StringLength(210)
    String getFrequency();

    /**
     * Task frequency.
     *
     * @param frequency
     */
    @NotNull
    @StringLength(210)
    void setFrequency(String frequency);

    /**
     * Task cron expression.
     *
     * @return cron expression.
     */
    @NotNull
    @StringLength(100)
    String getCron();

    /**
     * Task cron expression.
     *
     * @param cron cron expression.
     */
    @NotNull
    @StringLength(100)
    void setCron(String cron);

    /**
     * Query to export at running time. Only if a valid JQL is set.
     * If configure, this field has more priority that filter.
     * @return jql query.
     */
    @StringLength(StringLength.UNLIMITED)
    String getJql();

    /**
     * Query to export at running time. Only if a valid JQL is set.
     * If configure, this field has more priority that filter.
     * @param jql jql query.
     */
    @StringLength(StringLength.UNLIMITED)
    void setJql(String jql);

    /**
     * Export Id of jql query.
     * If exists and the JQL is not set, this field will more priority than others exportable RowDataTypes.
     * @return
     */
    Integer getFilterId();

    /**
     * Export Id of jql query.
     * If exists and the JQL is not set, this field will more priority than others exportable RowDataTypes.
     * @param exportId
     */
    void setFilterId(Integer exportId);

    /**
     * Column type to export.
     *
     * @return columnType.
     */
    @NotNull
    String getColumnType();

    /**
     * Column type to export.
     *
     * @param columnType Jira issue column.
     */
    @NotNull
    void setColumnType(String columnType);

    /**
     * Task format.
     *
     * @return format
     */
    @NotNull
    @StringLength(75)
    String getFormat();

    /**
     * Task format.
     *
     * @param format excel, csv etc ...
     */
    @NotNull
    @StringLength(75)
    void setFormat(String format);

    /**
     * String to write inside the file.
     *
     * @return content
     */
    @NotNull
    @StringLength(StringLength.UNLIMITED)
    String getContent();

    /**
     * String to write inside the file.
     *
     * @param content
     */
    @NotNull
    @StringLength(StringLength.UNLIMITED)
    void setContent(String content);

    /**
     * Define what type of issue export. By JQL or Filters.
     *
     * @return type
     */
    @NotNull
    @StringLength(StringLength.UNLIMITED)
    String getSelection();

    /**
     * @param selection to export. By JQL or Filters.
     */
    @NotNull
    @StringLength(StringLength.UNLIMITED)
    void setSelection(String selection);

    /**
     * Created date
     *
     * @return the created date.
     */
    @NotNull
    Date getCreated();

    /**
     * Set created date.
     *
     * @param created
     */
    @NotNull
    void setCreated(Date created);

    /**
     * Get time zone of the schedule based on the user time zone.
     *
     * @return
     */
    @NotNull
    @StringLength(50)
    String getTimeZone();

    /**
     * Set time zone.
     *
     * @param timeZone
     */
    @NotNull
    @StringLength(50)
    void setTimeZone(String timeZone);

    /**
     * Get if the schedule have to send the generated document by email.
     * @return
     */
    @StringLength(StringLength.UNLIMITED)
    String getSendTo();

    /**
     * Set if the schedule have to send the generated document by email.
     * @param sendTo the email/s to send the file, separated with comma.
     */
    void setSendTo(String sendTo);

    /**
     * when was the last time the cron task was run
     *
     * @return last run date.
     */
    Date getLastRun();

    /**
     * When was the last time the cron task was run
     *
     * @param lastRun
     */
    void setLastRun(Date lastRun);

    /**
     * When was the cron job deleted.
     *
     * @return deleted date.
     */
    Date getDeleted();

    /**
     * Set the deleted date.
     *
     * @param deleted
     */
    void setDeleted(Date deleted);

    /**
     * Is the schedule active?. If it is not, cron job is pause.
     *
     * @return true if the task is enable to run.
     */
    Boolean getActive();

    /**
     * Set active.
     *
     * @param active
     */
    void setActive(Boolean active);

    /**
     * One-To-Many relationship with schedule-history.
     *
     * @return all the histories from this schedule.
     */
    @OneToMany(reverse = "getSchedule")
    AOScheduleHistory[] getHistory();
}
