// Stand-in for Jira's DoubleConverter (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.converters;

public interface DoubleConverter {

    String getStringForLucene(String numberString);
}
