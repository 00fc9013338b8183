/*
 * Entity storing one change of a project's field value: which project and field, the user's name
 * and full name, the date, the old and new value with their custom ids, the field's type and name,
 * and a project role. The field is kept as a plain int id, not as a relation to Field.
 */
package com.belvozo.jira.profields.ao.v1;

import java.util.Date;

import net.java.ao.Entity;

@Deprecated
public interface Historical extends Entity {

    public void setProjectid(Long projectid);


    public Long getProjectid();


    public void setFieldid(int fieldid);


    public int getFieldid();


    public void setUsername(String username);


    public String getUsername();


    public void setUsercompletename(String usercompletename);


    public String getUsercompletename();


    public void setLogdate(Date logdate);


    public Date getLogdate();


    public void setOldvalue(String oldvalue);


    public String getOldvalue();


    public void setNewvalue(String newvalue);


    public String getNewvalue();


    public void setOldcustomid(String oldcustomid);


    public String getOldcustomid();


    public void setNewcustomid(String newcustomid);


    public String getNewcustomid();


    public void setFieldtype(String fieldtype);


    public String getFieldtype();


    public void setFieldname(String fieldname);


    public String getFieldname();


    public void setProjectrole(Long projectrole);


    public Long getProjectrole();

}
