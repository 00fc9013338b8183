// Stand-in for Jira's ComponentFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

public interface ComponentFactory {

    <T> T createObject(Class<T> type, Object... arguments);
}
