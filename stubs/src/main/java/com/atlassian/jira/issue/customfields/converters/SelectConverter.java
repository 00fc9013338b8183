// Stand-in for Jira's SelectConverter (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.converters;

import com.atlassian.jira.issue.customfields.option.Option;

/** Converts select options to and from their stored strings. */
public interface SelectConverter {

    Long ALL_LONG = -1L;

    String getString(Option option);

    Option getObject(String stringValue);
}
