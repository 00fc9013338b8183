// Stand-in for Jira's Scheme (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.scheme;

public interface Scheme {

    Long getId();
}
