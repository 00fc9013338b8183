// Stand-in for Jira's ServiceOutcomeImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc;

/** A successful service call's value. */
public class ServiceOutcomeImpl<T> implements ServiceOutcome<T> {

    private final T value;

    private ServiceOutcomeImpl(T value) {
        this.value = value;
    }

    public static <T> ServiceOutcomeImpl<T> ok(T value) {
        return new ServiceOutcomeImpl<T>(value);
    }

    @Override
    public T getReturnedValue() {
        return value;
    }
}
