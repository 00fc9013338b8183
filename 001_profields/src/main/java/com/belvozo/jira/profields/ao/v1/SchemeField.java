/*
 * Entity placing a Field in a Scheme at a column and position, with a flag saying whether the
 * field is required.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;

@Deprecated
public interface SchemeField extends Entity {

    public Scheme getScheme();


    public void setScheme(Scheme scheme);


    public Field getField();


    public void setField(Field field);


    public Integer getColumnid();


    public void setColumnid(Integer columnid);


    public Integer getPositionid();


    public void setPositionid(Integer positionid);


    public Boolean isRequired();


    public void setRequired(Boolean required);

}
