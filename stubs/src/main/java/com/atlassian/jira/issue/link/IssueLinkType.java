// Stand-in for Jira's IssueLinkType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.link;

public interface IssueLinkType {

    String getName();

    String getInward();

    String getOutward();
}
