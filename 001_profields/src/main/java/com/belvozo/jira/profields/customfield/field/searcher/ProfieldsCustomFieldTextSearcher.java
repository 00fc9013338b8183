/*
 * Text searcher for a custom field that delegates every search step to the inherited TextSearcher
 * and adds nothing of its own.
 */
package com.belvozo.jira.profields.customfield.field.searcher;

import com.atlassian.jira.issue.customfields.searchers.TextSearcher;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.web.FieldVisibilityManager;

public class ProfieldsCustomFieldTextSearcher extends TextSearcher {

  public ProfieldsCustomFieldTextSearcher(FieldVisibilityManager fieldVisibilityManager,
      JqlOperandResolver jqlOperandResolver,
      CustomFieldInputHelper customFieldInputHelper) {
    // The three collaborators reach TextSearcher in the order they arrive, unchanged.
    super(fieldVisibilityManager, jqlOperandResolver, customFieldInputHelper);
  }
}
