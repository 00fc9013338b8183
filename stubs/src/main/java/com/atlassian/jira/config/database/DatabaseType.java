// Stand-in for Jira's DatabaseType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config.database;

import java.util.Locale;

/** The kinds of database Jira runs on. */
public enum DatabaseType {
    H2("h2"), MY_SQL("mysql", "mariadb"), ORACLE("oracle"), POSTGRES("postgres"),
    SQL_SERVER("mssql", "sql server", "sqlserver"), UKNOWN();

    private final String[] names;

    DatabaseType(String... names) {
        this.names = names;
    }

    /** The type whose name occurs in the given database type name, ignoring case; UKNOWN when none does. */
    public static DatabaseType forDatabaseTypeName(String databaseTypeName) {
        if (databaseTypeName != null) {
            String lower = databaseTypeName.toLowerCase(Locale.ENGLISH);
            for (DatabaseType type : values()) {
                for (String name : type.names) {
                    if (lower.contains(name)) {
                        return type;
                    }
                }
            }
        }
        return UKNOWN;
    }
}
