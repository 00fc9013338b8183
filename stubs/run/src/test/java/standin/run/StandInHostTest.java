// Part of the stand-in for Jira (the host program): starts the host in process with both plugins and calls a REST path.
package standin.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.host.HostClient;
import standin.host.StandInHost;

public class StandInHostTest {

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static StandInHost host;

    @BeforeClass
    public static void start() throws Exception {
        File data = new File(StandInHostTest.class.getResource("/standin-test-data.json").toURI());
        host = StandInHost.start(data, FOLDER.newFolder("jira-home"));
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheSystemFieldsToAUserOfTheHostData() throws Exception {
        HostClient.Response response = new HostClient(host).get("admin", "/rest/profields/api/2.0/fields");
        assertEquals(response.toString(), 200, response.status);
        List<Map<String, Object>> fields = new ObjectMapper().readValue(response.bytes, List.class);
        List<Object> systemTypes = fields.stream().filter(f -> Boolean.TRUE.equals(f.get("isSystem")))
                .map(f -> f.get("type")).collect(Collectors.toList());
        assertTrue(systemTypes.toString(), systemTypes.containsAll(Arrays.asList("key", "name", "lead")));
    }
}
