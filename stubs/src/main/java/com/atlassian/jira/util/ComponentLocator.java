// Stand-in for Jira's ComponentLocator (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

public interface ComponentLocator {

    <T> T getComponentInstanceOfType(Class<T> type);
}
