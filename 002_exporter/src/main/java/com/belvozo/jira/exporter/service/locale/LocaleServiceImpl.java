/*
 * Turns a user's locale into a two-letter language code for which text is available, falling back
 * to "en". One path reads the stored "jira.user.locale" preference and keeps its part before the
 * first underscore. The other reads the authentication context's locale. The two paths check
 * against different lists: the local bundle list and Constants.SUPPORTED_LANGUAGES.
 */
package com.belvozo.jira.exporter.service.locale;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.preferences.UserPreferencesManager;
import com.belvozo.jira.exporter.Constants;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocaleServiceImpl implements LocaleService {
    private Logger log = LoggerFactory.getLogger(getClass());
    private final UserPreferencesManager userPreferencesManager;

    private static final String SEPARATING = "_";
    private static final int CODE_POSITION = 0;
    /**
     * Languages accepted by getLanguage(ApplicationUser). Any other code falls back to
     * DEFAULT_LOCATIONS_BUNDLE.
     */
    private static final String[] LOCATIONS_BUNDLE = {
            "en",
            "es"
    };
    private static final String DEFAULT_LOCATIONS_BUNDLE = "en";

    public LocaleServiceImpl(UserPreferencesManager userPreferencesManager) {
        this.userPreferencesManager = userPreferencesManager;
    }

    public String getLanguage(ApplicationUser user) {
        String codeLocale = getUserLanguage(user);
        boolean exist = ArrayUtils.contains(LOCATIONS_BUNDLE, codeLocale);
        // For example, "es_ES" becomes "es", which is kept, and "fr_FR" becomes "fr", which falls
        // back to "en". With no stored locale the code is "" and also falls back to "en".
        return exist ? codeLocale : DEFAULT_LOCATIONS_BUNDLE;
    }

    private String getUserLanguage(ApplicationUser user) {
        // "".split("_") yields one empty element, so index 0 exists even when no locale is stored.
        return getLocale(user).split(SEPARATING)[CODE_POSITION];
    }

    private String getLocale(ApplicationUser user) {
        String locale = userPreferencesManager.getExtendedPreferences(user).getString("jira.user.locale");
        return StringUtils.isEmpty(locale) ? "" : locale;
    }

    public String getUserLanguage(JiraAuthenticationContext jiraAuthenticationContext) {
        String language = "en";
        try {
            String userLanguage = jiraAuthenticationContext.getLocale().getLanguage();
            // Any unsupported language, or any exception while reading the locale, leaves the
            // result at "en". The return in finally makes sure the method always returns a value.
            language = Arrays.asList(Constants.SUPPORTED_LANGUAGES).contains(userLanguage) ? userLanguage : "en";
        } catch (Exception ex) {
            log.error("Using default language because there's an error at getting the user(" + jiraAuthenticationContext.getLoggedInUser().getKey() + ") one: " + ex.getMessage());
        } finally {
            return language;
        }
    }
}
