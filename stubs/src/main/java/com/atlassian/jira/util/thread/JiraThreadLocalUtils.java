// Stand-in for Jira's JiraThreadLocalUtils (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.thread;

import com.atlassian.jira.component.ComponentAccessor;

import org.slf4j.Logger;

/** Static access to the host's JiraThreadLocalUtil component. */
public final class JiraThreadLocalUtils {

    private JiraThreadLocalUtils() {
    }

    public static void preCall() {
        ComponentAccessor.getComponent(JiraThreadLocalUtil.class).preCall();
    }

    public static void postCall(Logger log, JiraThreadLocalUtil.WarningCallback warningCallback) {
        ComponentAccessor.getComponent(JiraThreadLocalUtil.class).postCall(log, warningCallback);
    }
}
