// Stand-in for Jira's I18nHelper (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Locale;
import java.util.Set;

public interface I18nHelper {

    Locale getLocale();

    String getText(String key);

    String getText(String key, Object value1);

    String getText(String key, Object value1, Object value2);

    String getText(String key, Object value1, Object value2, Object value3);

    String getText(String key, Object value1, Object value2, Object value3, Object value4);

    Set<String> getKeysForPrefix(String prefix);

    /** Gives the I18nHelper of a user or a locale. */
    interface BeanFactory {

        I18nHelper getInstance(Locale locale);

        I18nHelper getInstance(ApplicationUser user);
    }
}
