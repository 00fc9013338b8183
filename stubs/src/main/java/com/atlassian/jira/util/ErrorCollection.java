// Stand-in for Jira's ErrorCollection (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

import java.util.Collection;

public interface ErrorCollection {

    void addError(String field, String message);

    void addErrorMessage(String message);

    Collection<String> getErrorMessages();

    boolean hasAnyErrors();
}
