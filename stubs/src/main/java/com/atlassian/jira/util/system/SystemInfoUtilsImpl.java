// Stand-in for Jira's SystemInfoUtilsImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.system;

import java.sql.Connection;

import org.ofbiz.core.entity.ConnectionFactory;

/** Facts about the host's system, read from the host database connection. */
public class SystemInfoUtilsImpl implements SystemInfoUtils {

    /** The product name of the host database, e.g. "H2" or "PostgreSQL". */
    @Override
    public String getDatabaseType() {
        try (Connection connection = ConnectionFactory.getConnection("defaultDS")) {
            return connection.getMetaData().getDatabaseProductName();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the database type", e);
        }
    }
}
