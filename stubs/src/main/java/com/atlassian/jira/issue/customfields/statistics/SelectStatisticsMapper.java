// Stand-in for Jira's SelectStatisticsMapper (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.statistics;

import com.atlassian.jira.issue.customfields.converters.SelectConverter;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.statistics.StatisticsMapper;
import com.atlassian.jira.security.JiraAuthenticationContext;

/** Groups issues by the option stored in the custom field's document field. */
public class SelectStatisticsMapper implements StatisticsMapper<Option> {

    private final CustomField customField;
    private final SelectConverter selectConverter;

    public SelectStatisticsMapper(CustomField customField, SelectConverter selectConverter,
                                  JiraAuthenticationContext authenticationContext, CustomFieldInputHelper customFieldInputHelper) {
        this.customField = customField;
        this.selectConverter = selectConverter;
    }

    @Override
    public String getDocumentConstant() {
        return customField.getId();
    }

    @Override
    public Option getValueFromLuceneField(String documentValue) {
        return selectConverter.getObject(documentValue);
    }
}
