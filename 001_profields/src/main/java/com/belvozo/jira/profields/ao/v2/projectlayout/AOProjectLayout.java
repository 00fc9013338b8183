/*
 * Maps the AOProjectLayout table, each row linking a Long project id to an AOLayout. The COLUMN_
 * constants spell out its ID, PROJECT_ID and LAYOUT_ID column names.
 */
package com.belvozo.jira.profields.ao.v2.projectlayout;

import com.belvozo.jira.profields.ao.v2.layout.AOLayout;

import net.java.ao.Entity;
import net.java.ao.schema.Table;

@Table(value = "AOProjectLayout")
public interface AOProjectLayout extends Entity {

    String COLUMN_ID = "ID";
    String COLUMN_PROJECT = "PROJECT_ID";
    String COLUMN_LAYOUT = "LAYOUT_ID";

    Long getProjectId();

    void setProjectId(Long projectId);

    AOLayout getLayout();

    void setLayout(AOLayout layout);
    
}
