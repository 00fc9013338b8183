// Stand-in for Jira's JiraVelocityUtils (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;

import java.util.Map;

public final class JiraVelocityUtils {

    private JiraVelocityUtils() {
    }

    /** The host's default template parameters for the given user context. */
    public static Map<String, Object> getDefaultVelocityParams(JiraAuthenticationContext authenticationContext) {
        return ComponentAccessor.getVelocityParamFactory().getDefaultVelocityParams(authenticationContext);
    }
}
