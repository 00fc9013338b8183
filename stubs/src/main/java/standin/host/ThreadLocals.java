// Part of the stand-in for Jira (the host program): per-thread state around work on threads the host did not start.
package standin.host;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.thread.JiraThreadLocalUtil;

import org.slf4j.Logger;

/** The only per-thread state of the stand-in is the current user: cleared after the work. */
public class ThreadLocals implements JiraThreadLocalUtil {

    private final JiraAuthenticationContext authenticationContext;

    public ThreadLocals(JiraAuthenticationContext authenticationContext) {
        this.authenticationContext = authenticationContext;
    }

    /**
     * Does nothing here; Jira's sets up fresh per-thread state.
     */
    @Override
    public void preCall() {
    }

    @Override
    public void postCall(Logger log, WarningCallback warningCallback) {
        authenticationContext.setLoggedInUser(null);
    }
}
