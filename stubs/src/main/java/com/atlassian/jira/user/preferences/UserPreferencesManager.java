// Stand-in for Jira's UserPreferencesManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.user.preferences;

import com.atlassian.jira.user.ApplicationUser;

public interface UserPreferencesManager {

    ExtendedPreferences getExtendedPreferences(ApplicationUser user);
}
