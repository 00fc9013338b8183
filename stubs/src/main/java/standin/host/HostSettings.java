// Part of the stand-in for Jira (the host program): the settings the host runs with.
package standin.host;

import java.io.File;

/** Port, context path, base URL and jira-home folder of a running stand-in host. */
public class HostSettings {

    private final int port;
    private final String contextPath;
    private final File home;

    public HostSettings(int port, String contextPath, File home) {
        this.port = port;
        this.contextPath = contextPath;
        this.home = home;
    }

    /** Reads the settings from the system properties standin.port, standin.context and standin.home. */
    public static HostSettings fromSystemProperties() {
        return new HostSettings(Integer.parseInt(System.getProperty("standin.port", "2990")),
                System.getProperty("standin.context", "/jira"),
                new File(System.getProperty("standin.home", "target/jira-home")));
    }

    public int getPort() {
        return port;
    }

    /** The context path, e.g. "/jira", or "" for the root. */
    public String getContextPath() {
        return contextPath == null || contextPath.equals("/") ? "" : contextPath;
    }

    public File getHome() {
        return home.getAbsoluteFile();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + getContextPath();
    }
}
