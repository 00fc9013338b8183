/*
 * Active Objects entity for the AOLayout table. The name is stored in column LAYOUT_NAME and
 * capped at 50 characters. The description is capped at 250 characters. Each layout carries its
 * project links.
 */
package com.belvozo.jira.profields.ao.v2.layout;

import com.belvozo.jira.profields.ao.v2.projectlayout.AOProjectLayout;

import net.java.ao.Accessor;
import net.java.ao.Entity;
import net.java.ao.Mutator;
import net.java.ao.OneToMany;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("AOLayout")
public interface AOLayout extends Entity {

    String COLUMN_ID = "ID";
    String COLUMN_NAME = "LAYOUT_NAME";
    String COLUMN_DESCRIPTION = "DESCRIPTION";

    @StringLength(50)
    @Accessor(COLUMN_NAME)
    String getName();

    @StringLength(50)
    @Mutator(COLUMN_NAME)
    void setName(String value);

    @StringLength(250)
    String getDescription();

    @StringLength(250)
    void setDescription(String value);

    /**
     * This is not a column: it is filled with the AOProjectLayout rows whose getLayout refers to
     * this layout.
     */
    @OneToMany(reverse = "getLayout")
    AOProjectLayout[] getProjects();
}
