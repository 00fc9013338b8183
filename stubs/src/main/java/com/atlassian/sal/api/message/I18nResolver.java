// Stand-in for SAL's I18nResolver (host API, not served by any registry): only the members this project calls.
package com.atlassian.sal.api.message;

public interface I18nResolver {
    String getText(String key);
}
