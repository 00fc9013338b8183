// Stand-in for Jira's IssueLinkTypeManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.link;

import java.util.Collection;

public interface IssueLinkTypeManager {

    Collection<IssueLinkType> getIssueLinkTypesByInwardDescription(String inward);

    Collection<IssueLinkType> getIssueLinkTypesByOutwardDescription(String outward);
}
