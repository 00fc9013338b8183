// Stand-in for Jira's ServiceOutcome (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc;

public interface ServiceOutcome<T> {

    T getReturnedValue();
}
