// Stand-in for Jira's VelocityParamFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.velocity;

import com.atlassian.jira.security.JiraAuthenticationContext;

import java.util.Map;

public interface VelocityParamFactory {

    Map<String, Object> getDefaultVelocityParams();

    Map<String, Object> getDefaultVelocityParams(JiraAuthenticationContext authenticationContext);
}
