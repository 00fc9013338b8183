// Stand-in for Jira's CustomFieldSearcherModuleDescriptor (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.plugin.customfield;

import com.atlassian.jira.issue.customfields.CustomFieldValueProvider;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.SearchContext;
import com.atlassian.jira.issue.transport.FieldValuesHolder;

import java.util.Map;

import webwork.action.Action;

public interface CustomFieldSearcherModuleDescriptor {

    String getSearchHtml(CustomField customField, CustomFieldValueProvider provider, SearchContext searchContext,
                         FieldValuesHolder fieldValuesHolder, Map<?, ?> displayParameters, Action action,
                         Map<String, Object> velocityParams);

    String getViewHtml(CustomField customField, CustomFieldValueProvider provider, SearchContext searchContext,
                       FieldValuesHolder fieldValuesHolder, Map<?, ?> displayParameters, Action action,
                       Map<String, Object> velocityParams);
}
