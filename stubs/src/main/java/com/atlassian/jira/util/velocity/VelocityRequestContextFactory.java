// Stand-in for Jira's VelocityRequestContextFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.velocity;

public interface VelocityRequestContextFactory {

    VelocityRequestContext getJiraVelocityRequestContext();
}
