// Stand-in for SAL's ComponentLocator (host API, not served by any registry): only the members this project calls.
package com.atlassian.sal.api.component;

import com.atlassian.jira.component.ComponentAccessor;

/** Answers from the same container as {@link ComponentAccessor}. */
public final class ComponentLocator {
    private ComponentLocator() {
    }

    public static <T> T getComponent(Class<T> type) {
        return ComponentAccessor.getComponent(type);
    }
}
