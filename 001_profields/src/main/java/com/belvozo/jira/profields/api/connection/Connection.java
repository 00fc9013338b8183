/*
 * A stored connection: its id, type and usage flag are read-only, while its name and description
 * can be changed.
 */
package com.belvozo.jira.profields.api.connection;

public interface Connection {

    Integer getId();

    ConnectionType getType();

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    Boolean isUsed();
}
