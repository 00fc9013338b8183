/*
 * Maps one row of field-change history through Active Objects: when the change happened, who made
 * it (user key and display name), the project, the edited field's id, name and type, and both the
 * raw and the display form of the old and new value. HistoricalFieldMgrImpl imports the COLUMN_
 * constants to build query fragments and DBParam inserts, so each must match the column its
 * accessor maps to.
 */
package com.belvozo.jira.profields.ao.v2.historical.fieldvalue;

import java.util.Date;

import net.java.ao.Accessor;
import net.java.ao.Entity;
import net.java.ao.Mutator;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("AOHistoricalField")
public interface AOHistoricalField extends Entity {
    /**
     * ID is the primary key column that Entity supplies; it is listed so managers can select it
     * along with the other columns.
     */
    final String COLUMN_ID = "ID";
    final String COLUMN_DATE = "LOG_DATE";
    final String COLUMN_USER = "USER_KEY";
    final String COLUMN_FULL_USER_NAME = "FULL_USER_NAME";
    final String COLUMN_PROJECT = "PROJECT_ID";
    final String COLUMN_FIELD = "FIELD_ID";
    final String COLUMN_FIELD_NAME = "FIELD_NAME";
    final String COLUMN_FIELD_TYPE = "FIELD_TYPE";
    final String COLUMN_OLD_VALUE = "OLD_VALUE";
    final String COLUMN_NEW_VALUE = "NEW_VALUE";
    final String COLUMN_OLD_DISPLAY = "OLD_DISPLAY";
    final String COLUMN_NEW_DISPLAY = "NEW_DISPLAY";

    @Accessor(COLUMN_DATE)
    Date getDate();

    @Mutator(COLUMN_DATE)
    void setDate(Date date);

    /**
     * User keys longer than 50 characters do not fit this column.
     */
    @StringLength(50)
    @Accessor(COLUMN_USER)
    String getUser();

    @StringLength(50)
    @Mutator(COLUMN_USER)
    void setUser(String user);

    @Accessor(COLUMN_FULL_USER_NAME)
    String getFullUserName();

    @Mutator(COLUMN_FULL_USER_NAME)
    void setFullUserName(String fullUserName);

    Long getProjectId();

    void setProjectId(Long projectId);

    Integer getFieldId();

    void setFieldId(Integer fieldId);

    String getFieldName();

    void setFieldName(String fieldName);

    String getFieldType();

    void setFieldType(String fieldType);

    /**
     * Values and display text have unlimited length, so values of any size fit; the getter and the
     * setter both carry the annotation.
     */
    @StringLength(StringLength.UNLIMITED)
    String getOldValue();

    @StringLength(StringLength.UNLIMITED)
    void setOldValue(String oldValue);

    @StringLength(StringLength.UNLIMITED)
    String getNewValue();

    @StringLength(StringLength.UNLIMITED)
    void setNewValue(String newValue);

    @StringLength(StringLength.UNLIMITED)
    String getOldDisplay();

    @StringLength(StringLength.UNLIMITED)
    void setOldDisplay(String oldDisplay);

    @StringLength(StringLength.UNLIMITED)
    String getNewDisplay();

    @StringLength(StringLength.UNLIMITED)
    void setNewDisplay(String newDisplay);
}
