/*
 * Declares the Active Objects entity for the AOConnection table, with column names taken from
 * AOConnectionTable constants. Each column has a getter and setter pair carrying matching
 * annotations, Active Objects implements the interface at runtime, and the inherited Entity id
 * fills the ID column.
 */
package com.belvozo.jira.profields.ao.v2.connection;

import net.java.ao.Accessor;
import net.java.ao.Entity;
import net.java.ao.Mutator;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

/**
 * Entity interface for the connections
 */
@Table(AOConnectionTable.TABLE_NAME)
public interface AOConnection extends Entity {

    //GETTERS & SETTERS
    @NotNull
    @Accessor(AOConnectionTable.Column.NAME)
    @StringLength(50)
    String getName();

    @NotNull
    @Mutator(AOConnectionTable.Column.NAME)
    @StringLength(50)
    void setName(String name);

    @Accessor(AOConnectionTable.Column.DESCRIPTION)
    @StringLength(250)
    String getDescription();

    @Mutator(AOConnectionTable.Column.DESCRIPTION)
    @StringLength(250)
    void setDescription(String description);

    @NotNull
    @Accessor(AOConnectionTable.Column.TYPE)
    @StringLength(50)
    String getType();

    @NotNull
    @Mutator(AOConnectionTable.Column.TYPE)
    @StringLength(50)
    void setType(String type);

    /**
     * UNLIMITED lets Active Objects use an unbounded text column here, so configuration longer
     * than the 250 characters allowed for a description still fits.
     */
    @NotNull
    @Accessor(AOConnectionTable.Column.CONFIG)
    @StringLength(StringLength.UNLIMITED)
    String getConfig();

    @NotNull
    @Mutator(AOConnectionTable.Column.CONFIG)
    @StringLength(StringLength.UNLIMITED)
    void setConfig(String config);
}
