/*
 * Picks a database-specific table migration for model version 24. The Jira database type name is
 * mapped to a DatabaseType, the matching service is created, and its migrateTables does the work.
 * For a type with no service, or when reading the type fails, the task logs a warning and finishes
 * without migrating. Exceptions from migrateTables are logged with their stack trace and rethrown
 * as UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.config.database.DatabaseType;
import com.atlassian.jira.util.system.SystemInfoUtils;
import com.atlassian.jira.util.system.SystemInfoUtilsImpl;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.upgrade.v2.classes24.Connection_24;
import com.belvozo.jira.profields.ao.upgrade.v2.classes24.H2Service_24;
import com.belvozo.jira.profields.ao.upgrade.v2.classes24.MySqlService_24;
import com.belvozo.jira.profields.ao.upgrade.v2.classes24.OracleService_24;
import com.belvozo.jira.profields.ao.upgrade.v2.classes24.PostgresService_24;
import com.belvozo.jira.profields.ao.upgrade.v2.classes24.SqlServerService_24;
import com.belvozo.jira.profields.exception.UpgradeException;

import org.apache.log4j.Logger;

public class Profields_5_6_0_migration_24 extends ProfieldsActiveObjectsUpgradeTask {

    private static final Logger LOGGER = Logger.getLogger("Profields_AO_24");
    private static final String VERSION = "24";

    @Override
    public ModelVersion getModelVersion() {
        return ModelVersion.valueOf(VERSION);
    }

    @Override
    protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {

        try {
            LOGGER.warn("Starting Migration 24");

            executeMigration();

            LOGGER.warn("Completed Migration 24");
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new UpgradeException(ex);
        }
    }

    private void executeMigration() throws Exception {
        Connection_24 connection24 = getMigrationService();
        // A null service is not treated as an error: the task completes normally after the
        // warning.
        if (connection24 != null) {
            connection24.migrateTables();
        } else {
            LOGGER.warn("Can't migrate tables");
        }
    }

    private Connection_24 getMigrationService() throws Exception {
        final DatabaseType type = getDatabaseType();
        LOGGER.info("Database: " + type);
        // Five types have a service; any other value, such as UKNOWN returned after a lookup
        // failure, hits default. Example: an unrecognised name gives UKNOWN, then null, then the
        // "Can't migrate tables" warning.
        switch (type) {
            case ORACLE:
                return new OracleService_24();
            case SQL_SERVER:
                return new SqlServerService_24();
            case H2:
                return new H2Service_24();
            case MY_SQL:
                return new MySqlService_24();
            case POSTGRES:
                return new PostgresService_24();
            default:
                // Unknown or unmanaged database type: no migration service.
                return null;
        }
    }

    private DatabaseType getDatabaseType() {
        // Exceptions while reading or mapping the type name are logged, not thrown, and the method
        // falls back to DatabaseType.UKNOWN.
        try {
            SystemInfoUtils systemInfoUtils = new SystemInfoUtilsImpl();
            String databaseTypeStr = systemInfoUtils.getDatabaseType();
            return DatabaseType.forDatabaseTypeName(databaseTypeStr);
        } catch (Exception e) {
            LOGGER.error("Error in collecting the database type");
            LOGGER.error(e.getMessage(), e);
        }
        return DatabaseType.UKNOWN;
    }
}
