// Stand-in for Jira's CustomFieldStattable (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.statistics;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.statistics.StatisticsMapper;

public interface CustomFieldStattable {

    StatisticsMapper getStatisticsMapper(CustomField customField);
}
