// Stand-in for Jira's ApplicationRoleManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.application;

import com.atlassian.application.api.ApplicationKey;

import io.atlassian.fugue.Option;

public interface ApplicationRoleManager {

    Option<ApplicationRole> getRole(ApplicationKey key);
}
