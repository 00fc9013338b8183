// Stand-in for Jira's CustomField (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.context.IssueContext;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigScheme;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.jira.issue.search.SearchContext;
import com.atlassian.jira.issue.transport.FieldValuesHolder;

import java.util.List;
import java.util.Map;

/** A custom field: its type, searcher, configurations and values. */
public interface CustomField extends Field {

    Long getIdAsLong();

    String getFieldName();

    CustomFieldType getCustomFieldType();

    CustomFieldSearcher getCustomFieldSearcher();

    ClauseNames getClauseNames();

    List<FieldConfigScheme> getConfigurationSchemes();

    FieldConfig getRelevantConfig(IssueContext issueContext);

    FieldConfig getRelevantConfig(Issue issue);

    FieldConfig getReleventConfig(SearchContext searchContext);

    CustomFieldParams getCustomFieldValues(FieldValuesHolder customFieldValuesHolder);

    Object getValue(Issue issue);

    String getColumnViewHtml(FieldLayoutItem fieldLayoutItem, Map displayParams, Issue issue);
}
