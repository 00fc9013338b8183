// Stand-in for Jira's IconType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.icon;

public interface IconType {
}
