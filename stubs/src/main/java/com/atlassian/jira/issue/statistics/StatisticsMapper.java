// Stand-in for Jira's StatisticsMapper (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.statistics;

/** Maps an indexed document value to the object issues are grouped by. */
public interface StatisticsMapper<T> {

    String getDocumentConstant();

    T getValueFromLuceneField(String documentValue);
}
