// Stand-in for Jira's Status (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.status;

import com.atlassian.jira.util.I18nHelper;

public interface Status {

    String getId();

    String getName();

    String getNameTranslation(I18nHelper i18n);
}
