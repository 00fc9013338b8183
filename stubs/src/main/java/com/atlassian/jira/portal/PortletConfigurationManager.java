// Stand-in for Jira's PortletConfigurationManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.portal;

import java.util.List;

public interface PortletConfigurationManager {

    List<PortletConfiguration> getByPortalPage(Long portalPageId);
}
