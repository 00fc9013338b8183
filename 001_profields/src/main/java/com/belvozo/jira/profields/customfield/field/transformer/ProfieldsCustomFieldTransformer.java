package com.belvozo.jira.profields.customfield.field.transformer;

import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.searchers.transformer.SearchInputTransformer;
import com.atlassian.jira.jql.operand.JqlOperandResolver;

/**
 * Search input transformer of the option searchers (list, status, priority and project).
 */
public class ProfieldsCustomFieldTransformer implements SearchInputTransformer {

    /**
     * No member of the transformer is called, so the arguments are not kept.
     */
    public ProfieldsCustomFieldTransformer(CustomField customField, String urlParameterName,
                                           CustomFieldInputHelper customFieldInputHelper,
                                           JqlOperandResolver jqlOperandResolver) {
    }

}
