// Stand-in for Jira's Attachment (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.attachment;

public interface Attachment {

    Long getId();

    String getFilename();

    String getMimetype();
}
