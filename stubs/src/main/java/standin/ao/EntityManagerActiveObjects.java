// Part of the stand-in for Jira (the host program): the Active Objects plugin's ActiveObjects for one plugin, a thin wrapper over the served net.java.ao.EntityManager.
package standin.ao;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ActiveObjectsUpgradeTask;
import com.atlassian.activeobjects.external.ModelVersion;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.java.ao.DBParam;
import net.java.ao.EntityManager;
import net.java.ao.EntityStreamCallback;
import net.java.ao.Query;
import net.java.ao.RawEntity;
import net.java.ao.atlassian.AtlassianFieldNameConverter;
import net.java.ao.atlassian.AtlassianIndexNameConverter;
import net.java.ao.atlassian.AtlassianSequenceNameConverter;
import net.java.ao.atlassian.AtlassianTableNameConverter;
import net.java.ao.atlassian.AtlassianTriggerNameConverter;
import net.java.ao.atlassian.AtlassianUniqueNameConverter;
import net.java.ao.builder.EntityManagerBuilder;

/**
 * Tables are named AO_&lt;prefix&gt;_&lt;TABLE&gt; by AO's own Atlassian converters, and only tables
 * with that prefix are managed. SQLExceptions come out unchecked, as IllegalStateException.
 */
public class EntityManagerActiveObjects implements ActiveObjects {

    private static final String VERSION_TABLE = "STANDIN_AO_MODEL_VERSION";

    private final String prefix;
    private final EntityManager entityManager;

    /**
     * Each call opens its own connection; an H2 database is therefore kept open between them
     * (DB_CLOSE_DELAY=-1), else every call would reopen the file.
     *
     * @param jdbcUrl  the embedded database, e.g. "jdbc:h2:file:/data/ao"
     * @param prefix   the plugin's table prefix without "AO_", e.g. "00B950"
     */
    public EntityManagerActiveObjects(String jdbcUrl, String username, String password, String prefix) {
        this.prefix = prefix;
        final String tablePrefix = "AO_" + prefix + "_";
        final String url = jdbcUrl.startsWith("jdbc:h2:") && !jdbcUrl.contains("DB_CLOSE_DELAY") ? jdbcUrl + ";DB_CLOSE_DELAY=-1" : jdbcUrl;
        this.entityManager = EntityManagerBuilder.url(url).username(username).password(password).none()
                .tableNameConverter(new AtlassianTableNameConverter(name -> tablePrefix + name))
                .fieldNameConverter(new AtlassianFieldNameConverter())
                .sequenceNameConverter(new AtlassianSequenceNameConverter())
                .triggerNameConverter(new AtlassianTriggerNameConverter())
                .indexNameConverter(new AtlassianIndexNameConverter())
                .uniqueNameConverter(new AtlassianUniqueNameConverter())
                .schemaConfiguration((table, caseSensitive) -> table.toUpperCase().startsWith(tablePrefix))
                .build();
    }

    /**
     * Runs, in model-version order, the tasks newer than the stored version, storing each task's
     * version after it completes; then migrates the entities the plugin declares. A failing task
     * stops the run and leaves the version of the last completed task stored.
     */
    public void upgrade(Collection<? extends ActiveObjectsUpgradeTask> tasks, Class<? extends RawEntity<?>>... entities) {
        List<ActiveObjectsUpgradeTask> sorted = new ArrayList<>(tasks);
        sorted.sort(Comparator.comparing(ActiveObjectsUpgradeTask::getModelVersion));
        ModelVersion current = getModelVersion();
        for (ActiveObjectsUpgradeTask task : sorted) {
            if (current.compareTo(task.getModelVersion()) < 0) {
                task.upgrade(current, this);
                current = task.getModelVersion();
                setModelVersion(current);
            }
        }
        if (entities.length > 0) {
            migrate(entities);
        }
    }

    public ModelVersion getModelVersion() {
        return sql(c -> {
            try (PreparedStatement ps = c.prepareStatement("SELECT MODEL_VERSION FROM " + VERSION_TABLE + " WHERE TABLE_PREFIX = ?")) {
                ps.setString(1, prefix);
                try (ResultSet rs = ps.executeQuery()) {
                    return ModelVersion.valueOf(rs.next() ? rs.getString(1) : null);
                }
            }
        });
    }

    private void setModelVersion(ModelVersion version) {
        sql(c -> {
            try (PreparedStatement del = c.prepareStatement("DELETE FROM " + VERSION_TABLE + " WHERE TABLE_PREFIX = ?");
                 PreparedStatement ins = c.prepareStatement("INSERT INTO " + VERSION_TABLE + " (TABLE_PREFIX, MODEL_VERSION) VALUES (?, ?)")) {
                del.setString(1, prefix);
                del.executeUpdate();
                ins.setString(1, prefix);
                ins.setString(2, version.toString());
                return ins.executeUpdate();
            }
        });
    }

    private interface SqlWork<R> {
        R run(Connection connection) throws SQLException;
    }

    private <R> R sql(SqlWork<R> work) {
        try (Connection c = entityManager.getProvider().getConnection()) {
            try (Statement st = c.createStatement()) {
                st.executeUpdate("CREATE TABLE IF NOT EXISTS " + VERSION_TABLE
                        + " (TABLE_PREFIX VARCHAR(50) PRIMARY KEY, MODEL_VERSION VARCHAR(50))");
            }
            return work.run(c);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface AoCall<R> {
        R run() throws SQLException;
    }

    private static <R> R call(AoCall<R> call) {
        try {
            return call.run();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void migrate(Class<? extends RawEntity<?>>... entities) {
        call(() -> {
            entityManager.migrate(entities);
            return null;
        });
    }

    @Override
    public void flushAll() {
        entityManager.flushAll();
    }

    @Override
    public <T extends RawEntity<K>, K> T create(Class<T> type, DBParam... params) {
        return call(() -> entityManager.create(type, params));
    }

    @Override
    public <T extends RawEntity<K>, K> T get(Class<T> type, K key) {
        return call(() -> entityManager.get(type, key));
    }

    @Override
    public <T extends RawEntity<K>, K> T[] get(Class<T> type, K... keys) {
        return call(() -> entityManager.get(type, keys));
    }

    @Override
    public <T extends RawEntity<K>, K> T[] find(Class<T> type) {
        return call(() -> entityManager.find(type));
    }

    @Override
    public <T extends RawEntity<K>, K> T[] find(Class<T> type, Query query) {
        return call(() -> entityManager.find(type, query));
    }

    @Override
    public <T extends RawEntity<K>, K> T[] find(Class<T> type, String criteria, Object... parameters) {
        return call(() -> entityManager.find(type, criteria, parameters));
    }

    @Override
    public <T extends RawEntity<K>, K> void stream(Class<T> type, EntityStreamCallback<T, K> callback) {
        call(() -> {
            entityManager.stream(type, callback);
            return null;
        });
    }

    @Override
    public <T extends RawEntity<K>, K> void stream(Class<T> type, Query query, EntityStreamCallback<T, K> callback) {
        call(() -> {
            entityManager.stream(type, query, callback);
            return null;
        });
    }

    @Override
    public void delete(RawEntity<?>... entities) {
        call(() -> {
            entityManager.delete(entities);
            return null;
        });
    }
}
