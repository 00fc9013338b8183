// Stand-in for Jira's Priority (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.priority;

import com.atlassian.jira.util.I18nHelper;

public interface Priority {

    String getName();

    String getNameTranslation(I18nHelper i18n);
}
