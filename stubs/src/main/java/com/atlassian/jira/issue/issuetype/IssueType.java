// Stand-in for Jira's IssueType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.issuetype;

import com.atlassian.jira.util.I18nHelper;

public interface IssueType {

    String getName();

    String getNameTranslation(I18nHelper i18n);
}
