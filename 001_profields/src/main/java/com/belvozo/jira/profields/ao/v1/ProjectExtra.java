/*
 * Entity holding extra data for one project, keyed by a primitive project id: its creation date
 * and the reindex status with start and end times.
 */
package com.belvozo.jira.profields.ao.v1;

import java.util.Date;

import net.java.ao.Entity;

@Deprecated
public interface ProjectExtra extends Entity {

    long getProjectid();


    void setProjectid(long value);


    Date getCreationdate();


    void setCreationdate(Date value);


    String getReindexstatus();


    void setReindexstatus(String value);


    Date getLastreindexinit();


    void setLastreindexinit(Date value);


    Date getLastreindexend();


    void setLastreindexend(Date value);
}
