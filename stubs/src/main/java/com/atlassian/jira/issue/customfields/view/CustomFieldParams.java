// Stand-in for Jira's CustomFieldParams (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.view;

import java.util.Collection;

/** The submitted parameters of a custom field, grouped by key (the null key holds the plain values). */
public interface CustomFieldParams {

    Object getFirstValueForKey(String key);

    Object getFirstValueForNullKey();

    Collection<String> getValuesForNullKey();
}
