/*
 * Declares two language-code lookups: one from a user's stored locale preference and one from the
 * current authentication context.
 */
package com.belvozo.jira.exporter.service.locale;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;

public interface LocaleService {

    public String getLanguage(ApplicationUser user);

    public String getUserLanguage(JiraAuthenticationContext jiraAuthenticationContext);
}
