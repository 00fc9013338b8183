/*
 * Number range searcher for a custom field that adds no behaviour of its own. All search,
 * rendering and indexing come from the inherited NumberRangeSearcher.
 */
package com.belvozo.jira.profields.customfield.field.searcher;

import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.customfields.searchers.NumberRangeSearcher;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.web.FieldVisibilityManager;

public class ProfieldsCustomFieldNumberSearcher extends NumberRangeSearcher {

  public ProfieldsCustomFieldNumberSearcher(JqlOperandResolver jqlOperandResolver,
      DoubleConverter doubleConverter,
      CustomFieldInputHelper customFieldInputHelper,
      I18nHelper.BeanFactory beanFactory,
      FieldVisibilityManager fieldVisibilityManager) {
    // Each collaborator is passed straight to NumberRangeSearcher in the same order this
    // constructor receives it, so the parent controls every range-search step.
    super(jqlOperandResolver, doubleConverter, customFieldInputHelper, beanFactory,
        fieldVisibilityManager);
  }
}
