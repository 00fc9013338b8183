/*
 * Lists the supported database kinds. Each pairs a display name with a JDBC driver class name, and
 * a constant can be looked up by display name ignoring case.
 */
package com.belvozo.jira.profields.api.connection.database;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public enum DatabaseType {

    MYSQL("MySQL", "com.mysql.jdbc.Driver"),
    SQL_SERVER("SQL Server", "com.microsoft.sqlserver.jdbc.SQLServerDriver"),
    POSTGRE_SQL("PostgreSQL", "org.postgresql.Driver"),
    ORACLE("Oracle", "oracle.jdbc.driver.OracleDriver"),
    HSQL("HSQL", "org.hsqldb.jdbcDriver");

    private String name;
    /**
     * Fully qualified driver class name kept as text, so the enum loads without that driver class
     * being present.
     */
    private String driverClazz;

    DatabaseType(String name, String driverClazz) {
        this.name = name;
        this.driverClazz = driverClazz;
    }

    public boolean isEquals(String value) {
        return name.equalsIgnoreCase(value);
    }

    public static boolean isValidName(String name) {
        return getByName(name) != null;
    }

    /**
     * Matches display names without regard to case and returns the first hit or null. For example
     * "postgresql" gives POSTGRE_SQL, but "POSTGRE_SQL" gives null because constant names are
     * never compared. A null name matches nothing.
     */
    public static DatabaseType getByName(String name) {
        Predicate<DatabaseType> isEquals = databaseType -> databaseType.isEquals(name);
        Optional<DatabaseType> search = Stream.of(values())
            .filter(isEquals)
            .findFirst();
        return search.isPresent() ? search.get() : null;
    }

    /**
     * Does the same lookup as getByName but compares getName() directly rather than going through
     * isEquals, so both return the same constant, or null, for any input.
     */
    public static DatabaseType get(String name) {
        Predicate<DatabaseType> isEquals = databaseType -> databaseType.getName().equalsIgnoreCase(name);
        Optional<DatabaseType> search = Stream.of(values())
            .filter(isEquals)
            .findFirst();
        return search.isPresent() ? search.get() : null;
    }

    public String getName() {
        return name;
    }

    public String getDriverClazz() {
        return driverClazz;
    }
}
