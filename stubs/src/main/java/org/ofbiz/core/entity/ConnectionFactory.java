// Stand-in for OfBiz's ConnectionFactory (host API, not served by any registry): only the members this project calls.
package org.ofbiz.core.entity;

import com.atlassian.jira.component.ComponentAccessor;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/** JDBC connections to the host database; the host's DataSource component serves every helper. */
public final class ConnectionFactory {

    private ConnectionFactory() {
    }

    public static Connection getConnection(String helperName) throws SQLException, GenericEntityException {
        // Ignores helperName, unlike OfBiz, which picks that helper's datasource.
        DataSource dataSource = ComponentAccessor.getComponent(DataSource.class);
        if (dataSource == null) {
            throw new GenericEntityException("No data source for helper " + helperName);
        }
        return dataSource.getConnection();
    }
}
