// Stand-in for Jira's JiraThreadLocalUtil (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.thread;

import org.slf4j.Logger;

/** Sets up and clears the host's per-thread state around work on a thread the host did not start. */
public interface JiraThreadLocalUtil {

    void preCall();

    void postCall(Logger log, WarningCallback warningCallback);

    /** Told when work left something open on the thread. */
    interface WarningCallback {
    }
}
