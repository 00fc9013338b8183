// Stand-in for Jira's VelocityTemplatingEngine (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.template;

public interface VelocityTemplatingEngine {
}
