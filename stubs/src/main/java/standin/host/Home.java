// Part of the stand-in for Jira (the host program): the jira-home folder.
package standin.host;

import com.atlassian.jira.config.util.JiraHome;

import java.io.File;

public class Home implements JiraHome {

    private final File home;

    public Home(HostSettings settings) {
        this.home = settings.getHome();
    }

    @Override
    public String getHomePath() {
        return home.getPath();
    }

    @Override
    public File getLogDirectory() {
        return new File(home, "log");
    }
}
