/*
 * Links a Field to a project, with the field's column and position on that project's layout. The
 * string constants are the map keys that FieldProjectManagerImpl.save reads when it applies
 * changes.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;

/**
 * Entity interface for saving the Field properties from another Entity
 */
@Deprecated
public interface FieldProject extends Entity {

    public final static String FIELD = "field";
    public final static String PROJECT_ID = "projectid";
    public final static String COLUMN = "column";
    public final static String POSITION = "position";
    public final static String COLUMN_ID = "columnid";
    public final static String POSITION_ID = "positionid";


    public Long getProjectid();


    public void setProjectid(Long projectid);


    /**
     * Column and position are superseded by columnid and positionid, which the manager orders by.
     */
    @Deprecated
    public Integer getColumn();


    @Deprecated
    public void setColumn(Integer column);


    @Deprecated
    public Integer getPosition();


    @Deprecated
    public void setPosition(Integer position);


    public void setField(Field field);


    public Field getField();


    public Integer getColumnid();


    public void setColumnid(Integer columnid);


    public Integer getPositionid();


    public void setPositionid(Integer positionid);

}
