/*
 * Entity linking a project, by its numeric id, to one Scheme.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;

@Deprecated
public interface ProjectScheme extends Entity {

    public Long getProjectid();


    public void setProjectid(Long projectid);


    public Scheme getScheme();


    public void setScheme(Scheme scheme);
}
