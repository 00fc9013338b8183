// Stand-in for Jira's NumberRangeCustomFieldSearchInputTransformer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers.transformer;

import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.jira.issue.search.SearchContext;
import com.atlassian.jira.issue.search.searchers.transformer.SearchInputTransformer;
import com.atlassian.jira.issue.transport.FieldValuesHolder;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.I18nHelper;

/** Turns the range inputs of a number searcher into search parameters. */
public class NumberRangeCustomFieldSearchInputTransformer implements SearchInputTransformer {

    private final CustomField customField;

    public NumberRangeCustomFieldSearchInputTransformer(ClauseNames clauseNames, CustomField field, String urlParameterName,
                                                        DoubleConverter doubleConverter, JqlOperandResolver jqlOperandResolver,
                                                        CustomFieldInputHelper customFieldInputHelper) {
        this.customField = field;
    }

    protected CustomField getCustomField() {
        return customField;
    }

    /**
     * Adds no errors here, while Jira's transformer checks that the submitted range bounds parse
     * as numbers and reports those that don't.
     */
    public void validateParams(ApplicationUser user, SearchContext searchContext, FieldValuesHolder fieldValuesHolder,
                               I18nHelper i18nHelper, ErrorCollection errors) {
    }
}
