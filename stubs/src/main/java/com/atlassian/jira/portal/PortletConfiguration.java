// Stand-in for Jira's PortletConfiguration (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.portal;

import com.atlassian.fugue.Option;

import java.net.URI;
import java.util.Map;

public interface PortletConfiguration {

    Option<URI> getOpenSocialSpecUri();

    Map<String, String> getUserPrefs();

    void setUserPrefs(Map<String, String> userPrefs);
}
