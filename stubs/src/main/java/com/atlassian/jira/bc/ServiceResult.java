// Stand-in for Jira's ServiceResult (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc;

import com.atlassian.jira.util.ErrorCollection;

public interface ServiceResult {

    boolean isValid();

    ErrorCollection getErrorCollection();
}
