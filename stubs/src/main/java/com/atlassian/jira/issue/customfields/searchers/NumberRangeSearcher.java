// Stand-in for Jira's NumberRangeSearcher (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers;

import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.web.FieldVisibilityManager;

/** Searcher for number fields by range. */
public class NumberRangeSearcher extends AbstractInitializationCustomFieldSearcher {

    /**
     * Ignores all arguments, which Jira's searcher keeps.
     */
    public NumberRangeSearcher(JqlOperandResolver jqlOperandResolver, DoubleConverter doubleConverter,
                               CustomFieldInputHelper customFieldInputHelper, I18nHelper.BeanFactory beanFactory,
                               FieldVisibilityManager fieldVisibilityManager) {
    }
}
