/*
 * Enumerates the connection kinds, each with a string key, and maps a key back to its constant.
 */
package com.belvozo.jira.profields.api.connection;

import java.util.Optional;
import java.util.stream.Stream;

public enum ConnectionType {

    DATABASE("database");

    private String name;

    ConnectionType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEquals(String value) {
        return name.equals(value);
    }

    public static boolean isValidKey(String key) {
        return getConnectionTypeByKey(key) != null;
    }

    /**
     * Compares each constant's key with case-sensitive equals, so "database" gives DATABASE but
     * "Database" gives null. A null key matches nothing because equals(null) is false, and
     * isValidKey then returns false.
     */
    public static ConnectionType getConnectionTypeByKey(String key) {
        Optional<ConnectionType> type = Stream.of(ConnectionType.values())
            .filter(connectionType -> connectionType.isEquals(key))
            .findAny();
        return type.isPresent() ? type.get() : null;
    }
}
