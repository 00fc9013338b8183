// Stand-in for Jira's PortalPageService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc.portal;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.portal.PortalPage;
import com.atlassian.jira.portal.PortletConfiguration;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface PortalPageService {

    Collection<PortalPage> getOwnedPortalPages(ApplicationUser user);

    void saveLegacyPortletConfiguration(JiraServiceContext serviceContext, PortletConfiguration portletConfiguration);
}
