/*
 * Maps the AOProjectValue table, where each row ties a Long project id and an AOField to value and
 * display text. Both of these have a separate LOWER_ column, and each row also holds parent-value
 * text and an Integer parent id.
 */
package com.belvozo.jira.profields.ao.v2.projectvalue;

import com.belvozo.jira.profields.ao.v2.field.AOField;

import net.java.ao.Entity;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table(value = "AOProjectValue")
public interface AOProjectValue extends Entity {

    String COLUMN_ID = "ID";
    String COLUMN_PROJECT = "PROJECT_ID";
    String COLUMN_FIELD = "FIELD_ID";
    String COLUMN_DISPLAY = "DISPLAY";
    String COLUMN_LOWER_DISPLAY = "LOWER_DISPLAY";
    String COLUMN_VALUE = "VALUE";
    String COLUMN_LOWER_VALUE = "LOWER_VALUE";
    String COLUMN_PARENT = "PARENT_VALUE";
    String COLUMN_PARENT_ID = "PARENT_ID";

    Long getProjectId();

    void setProjectId(Long projectId);

    /**
     * StringLength.UNLIMITED lets these text columns hold strings past the default Active Objects
     * length limit. The getter and the setter of each text property both carry it.
     */
    @StringLength(StringLength.UNLIMITED)
    String getValue();

    @StringLength(StringLength.UNLIMITED)
    void setValue(String value);

    @StringLength(StringLength.UNLIMITED)
    String getLowerValue();

    @StringLength(StringLength.UNLIMITED)
    void setLowerValue(String value);

    @StringLength(StringLength.UNLIMITED)
    String getParentValue();

    @StringLength(StringLength.UNLIMITED)
    void setParentValue(String parentValue);

    /**
     * The related field is stored as its id in the FIELD_ID column named by COLUMN_FIELD.
     */
    AOField getField();

    void setField(AOField field);

    @StringLength(StringLength.UNLIMITED)
    String getDisplay();

    @StringLength(StringLength.UNLIMITED)
    void setDisplay(String display);

    @StringLength(StringLength.UNLIMITED)
    String getLowerDisplay();

    @StringLength(StringLength.UNLIMITED)
    void setLowerDisplay(String lowerDisplay);

    Integer getParentId();

    void setParentId(Integer parentId);

}
