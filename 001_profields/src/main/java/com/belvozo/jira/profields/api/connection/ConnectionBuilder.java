/*
 * A fluent builder whose setters return the builder so calls chain; getType reports the connection
 * kind it builds.
 */
package com.belvozo.jira.profields.api.connection;

public interface ConnectionBuilder {

    ConnectionType getType();

    ConnectionBuilder setName(String name);

    String getName();

    ConnectionBuilder setDescription(String description);

    String getDescription();
}
