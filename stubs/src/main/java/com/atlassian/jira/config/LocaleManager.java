// Stand-in for Jira's LocaleManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Locale;

public interface LocaleManager {

    Locale getLocaleFor(ApplicationUser user);
}
