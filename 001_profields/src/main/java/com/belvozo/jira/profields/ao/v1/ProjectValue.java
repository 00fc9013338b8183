/*
 * Entity storing one value of a Field for a project. The value is addressed by project id, a
 * custom id and an optional parent custom id, and the indexed project id and custom id columns
 * back the manager's lookups. The lower-case constants and the source and column accessors are
 * marked deprecated.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;
import net.java.ao.schema.Indexed;

@Deprecated
public interface ProjectValue extends Entity {

    /**
     * Lower-case property names, all deprecated, with no user in ProjectValueMgrImpl, which builds
     * its own upper-case clauses.
     */
    @Deprecated
    final static String FIELD = "field";
    @Deprecated
    final static String PROJECT_ID = "projectid";
    @Deprecated
    final static String VALUE = "value";
    @Deprecated
    final static String SOURCE_ID = "sourceid";
    @Deprecated
    final static String CUSTOM_ID = "customid";
    @Deprecated
    final static String PARENT_CUSTOM_ID = "parentcustomid";
    @Deprecated
    final static String COLUMN_ID = "columnid";
    @Deprecated
    final static String COLUMN_POSITION = "columnposition";


    @Indexed()
    public Long getProjectid();


    public void setProjectid(Long projectid);


    @Indexed()
    public String getCustomid();


    public void setCustomid(String customid);


    public String getParentcustomid();


    public void setParentcustomid(String parentcustomid);


    public String getValue();


    public void setValue(String value);


    @Deprecated
    public Long getSourceid();


    @Deprecated
    public void setSourceid(Long sourceid);


    @Deprecated
    public Long getColumnid();


    @Deprecated
    public void setColumnid(Long columnid);


    @Deprecated
    public Long getColumnposition();


    @Deprecated
    public void setColumnposition(Long columnposition);


    public Field getField();


    public void setField(Field field);
}
