/*
 * Fills a pf_test_city table in a PostgreSQL and a MySQL database over JDBC, then starts one
 * StandInHost from host-data.json and drives the profields REST API through a HostClient as the
 * admin user. The host and client are static and shared by all tests: start sets them up once, and
 * stop shuts the host down. The tables must exist before the host starts, because the external
 * list fields created later query them. Each test loops over both databases, creating connections
 * with create and building JSON bodies with body and field.
 */
package com.belvozo.jira.profields.rest.api.v2.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.host.HostClient;
import standin.host.StandInHost;

/**
 * Database connections and external list fields against the live PostgreSQL and MariaDB that .ci/run starts
 * (README "Database tests"); a server that cannot be reached fails the class.
 */
public class ConnectionRestTest {

    private static final String API = "/rest/profields/api/2.0";
    /**
     * Resolved by setting, so a system property wins, then the PROFIELDS_TEST_POSTGRES_URL
     * environment variable, then this default.
     */
    private static final String POSTGRES = setting("profields.test.postgres.url",
            "jdbc:postgresql://127.0.0.1:5432/profields?user=profields&password=profields");
    private static final String MYSQL = setting("profields.test.mysql.url",
            "jdbc:mysql://127.0.0.1:3306/profields?user=profields&password=profields");

    /**
     * As a class rule the folder exists before start runs and is removed after the class, so the
     * host's home lasts for every test.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static StandInHost host;
    private static HostClient client;

    @BeforeClass
    public static void start() throws Exception {
        // Each server gets different rows, so a test can tell which database answered: MAD/Madrid
        // only comes from PostgreSQL, OPO/Porto only from MySQL.
        createCities(POSTGRES, "('BCN', 'Barcelona'), ('MAD', 'Madrid')");
        createCities(MYSQL, "('LIS', 'Lisbon'), ('OPO', 'Porto')");
        host = StandInHost.start(new File(ConnectionRestTest.class.getResource("/host-data.json").toURI()), FOLDER.newFolder("home"));
        client = new HostClient(host);
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void createsReadsUpdatesChecksAndDeletesConnectionsToBothServers() throws Exception {
        // db[0] is the databaseType sent to the API and db[1] the connection string.
        for (String[] db : new String[][] {{"PostgreSQL", POSTGRES}, {"MySQL", MYSQL}}) {
            int id = create(db[0], db[1]);
            HostClient.Response updated = client.json("PUT", "admin", API + "/connections/" + id, body("renamed", db[0], db[1]));
            assertEquals(updated.toString(), 200, updated.status);
            Map<?, ?> read = read(client.get("admin", API + "/connections/" + id));
            assertEquals("renamed", read.get("name"));
            assertEquals(db[0], read.get("databaseType"));
            // The check sends a full body rather than the stored id, and a reachable server
            // answers the plain text "true".
            HostClient.Response check = client.json("POST", "admin", API + "/connections/check", body("c", db[0], db[1]));
            assertEquals(check.toString(), "true", check.body());
            // The 404 that follows the delete shows the connection is gone, not just hidden.
            assertEquals(200, client.json("DELETE", "admin", API + "/connections/" + id, null).status);
            assertEquals(404, client.get("admin", API + "/connections/" + id).status);
        }
    }

    @Test
    public void refusesAnEmptyConnectionStringBeforeLoadingADriver() throws Exception {
        // no Oracle driver is on the classpath: loading it would answer another error
        HostClient.Response check = client.json("POST", "admin", API + "/connections/check", body("c", "Oracle", ""));
        assertEquals(check.toString(), 400, check.status);
        assertTrue(check.body(), check.body().contains("The connection string is required"));
    }

    @Test
    public void externalListFieldsListTheRowsOfTheQueryAndTakeThemAsProjectValues() throws Exception {
        for (String[] db : new String[][] {{"PostgreSQL", POSTGRES, "MAD", "Madrid"}, {"MySQL", MYSQL, "OPO", "Porto"}}) {
            int connection = create(db[0], db[1]);
            // A query of one space is refused with 400 before any field is created.
            HostClient.Response blank = client.json("POST", "admin", API + "/fields", field(connection, " "));
            assertEquals(blank.toString(), 400, blank.status);
            // field puts System.nanoTime() in the name, so each created field gets a different
            // name across both loop passes.
            Object fieldId = read(client.json("POST", "admin", API + "/fields",
                    field(connection, "SELECT id, name FROM pf_test_city ORDER BY id"))).get("id");

            String items = client.get("admin", API + "/lists/" + fieldId + "/items").body();
            // The query's first column becomes "value" and its second "text", e.g. MAD and Madrid.
            assertTrue(items, items.contains("{\"value\":\"" + db[2] + "\",\"text\":\"" + db[3] + "\"}"));
            String path = API + "/values/projects/SAM/fields/" + fieldId;
            assertEquals(200, client.json("POST", "admin", path, "{\"value\":\"" + db[2] + "\"}").status);
            // NONE is not a row of the query, so it is refused as a project value.
            assertEquals(400, client.json("POST", "admin", path, "{\"value\":\"NONE\"}").status);
            assertTrue(client.get("admin", path).body().contains("\"formatted\":\"" + db[3] + "\""));

            // The connection is still used by the field just created, so the delete is refused and
            // both stay in place.
            HostClient.Response used = client.json("DELETE", "admin", API + "/connections/" + connection, null);
            assertEquals(used.toString(), 400, used.status);
            assertTrue(used.body(), used.body().contains("because these fields use it"));
        }
    }

    private static int create(String type, String url) throws Exception {
        HostClient.Response created = client.json("POST", "admin", API + "/connections", body("db", type, url));
        assertEquals(created.toString(), 200, created.status);
        return (Integer) read(created).get("id");
    }

    /**
     * The values are pasted in without JSON escaping, so names and URLs must not contain quotes or
     * backslashes.
     */
    private static String body(String name, String type, String url) {
        return "{\"name\":\"" + name + "\",\"type\":\"database\",\"databaseType\":\"" + type + "\",\"connectionString\":\"" + url + "\"}";
    }

    private static String field(int connection, String query) {
        return "{\"name\":\"City " + System.nanoTime() + "\",\"type\":\"list_ext\",\"connection\":" + connection + ",\"query\":\"" + query + "\"}";
    }

    private static Map<?, ?> read(HostClient.Response response) throws Exception {
        assertEquals(response.toString(), 200, response.status);
        // Jackson reads small JSON integers as Integer, which is why create can cast the "id"
        // directly.
        return new ObjectMapper().readValue(response.bytes, Map.class);
    }

    /**
     * Dropping the table first lets reruns start from exactly the two given rows; rows is SQL text
     * appended as it stands.
     */
    private static void createCities(String url, String rows) throws Exception {
        try (Connection connection = DriverManager.getConnection(url); Statement st = connection.createStatement()) {
            st.execute("DROP TABLE IF EXISTS pf_test_city");
            st.execute("CREATE TABLE pf_test_city (id VARCHAR(10) PRIMARY KEY, name VARCHAR(50))");
            st.execute("INSERT INTO pf_test_city VALUES " + rows);
        }
    }

    /** A system property, else the environment variable of the same name in upper case with '_', else the default. */
    private static String setting(String name, String defaultValue) {
        // For example profields.test.mysql.url is looked up as PROFIELDS_TEST_MYSQL_URL.
        String env = System.getenv(name.toUpperCase().replace('.', '_'));
        return System.getProperty(name, env != null ? env : defaultValue);
    }
}
