// Stand-in for Jira's ServiceOutcomeImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc;

import com.atlassian.jira.util.ErrorCollection;

/** A service result carrying a value. */
public class ServiceOutcomeImpl<T> extends ServiceResultImpl implements ServiceOutcome<T> {

    private final T value;

    public ServiceOutcomeImpl(ErrorCollection errorCollection, T value) {
        super(errorCollection);
        this.value = value;
    }

    public static <T> ServiceOutcomeImpl<T> ok(T value) {
        return new ServiceOutcomeImpl<T>(null, value);
    }

    @Override
    public T getReturnedValue() {
        return value;
    }
}
