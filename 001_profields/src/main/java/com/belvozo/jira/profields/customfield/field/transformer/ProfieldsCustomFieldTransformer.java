package com.belvozo.jira.profields.customfield.field.transformer;

import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.searchers.transformer.SearchInputTransformer;
import com.atlassian.jira.jql.operand.JqlOperandResolver;

/**
 * Search input transformer of the option searchers (list, status, priority and project), bound to
 * the searcher's custom field and URL parameter.
 */
public class ProfieldsCustomFieldTransformer implements SearchInputTransformer {

    private final CustomField customField;
    private final String urlParameterName;
    private final CustomFieldInputHelper customFieldInputHelper;
    private final JqlOperandResolver jqlOperandResolver;

    public ProfieldsCustomFieldTransformer(CustomField customField, String urlParameterName,
                                           CustomFieldInputHelper customFieldInputHelper,
                                           JqlOperandResolver jqlOperandResolver) {
        this.customField = customField;
        this.urlParameterName = urlParameterName;
        this.customFieldInputHelper = customFieldInputHelper;
        this.jqlOperandResolver = jqlOperandResolver;
    }

}
