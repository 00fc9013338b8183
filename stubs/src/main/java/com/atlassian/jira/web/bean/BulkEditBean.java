// Stand-in for Jira's BulkEditBean (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.web.bean;

public interface BulkEditBean {
}
