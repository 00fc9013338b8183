package com.belvozo.jira.profields.ao.v2.viewitem;

import com.belvozo.jira.profields.ao.v2.layout.AOLayout;

import net.java.ao.Accessor;
import net.java.ao.Entity;
import net.java.ao.Mutator;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

/**
 *
 * Define a Table model and their metadata for the DB (Active Object). An item
 * is a visual element of a layout. Can have a parent item and children.
 * Its purpose is to represent a tree structure of field with layout design
 * perspective.
 */
@Table("AOViewItems")
public interface AOViewItem extends Entity {

    public final static String COLUMN_ID = "ID";
    public final static String COLUMN_LAYOUT = "LAYOUT_ID";
    public final static String COLUMN_NAME = "ITEM_NAME";
    public final static String COLUMN_PARENT = "ITEM_PARENT_ID";
    public final static String COLUMN_POSITION = "POSITION";
    public final static String COLUMN_FIELD = "FIELD_ID";
    public final static String COLUMN_REQUIRED = "REQUIRED";

    /**
     * Name and parent are bound to the ITEM_NAME and ITEM_PARENT_ID columns by annotation on both
     * getter and setter, so renaming a COLUMN_ constant renames the database column too.
     */
    @StringLength(50)
    @Accessor(COLUMN_NAME)
    String getName();

    /**
     * The 50-character limit is declared on both sides of the name column and should be kept the
     * same on each.
     */
    @StringLength(50)
    @Mutator(COLUMN_NAME)
    void setName(String name);

    /**
     * The parent is stored as a plain Integer id, not an entity reference, so a null value marks a
     * root item.
     */
    @Accessor(COLUMN_PARENT)
    Integer getParentId();

    @Mutator(COLUMN_PARENT)
    void setParentId(Integer idParent);

    Integer getPosition();

    void setPosition(Integer position);

    Boolean getRequired();

    void setRequired(Boolean required);

    /**
     * The layout is a real entity relation, unlike the parent.
     */
    AOLayout getLayout();

    void setLayout(AOLayout layout);

    Integer getFieldId();

    void setFieldId(Integer fieldId);

}
