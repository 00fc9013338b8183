/*
 * Option searcher for a single-choice Profields list field. Apart from the cast in the converter
 * hook, it matches the multi-select list searcher above: the same list indexer type, the same
 * converter type and the same list item service. The base class gets the Jira search collaborators
 * and the field service, and this subclass supplies the indexer and the converter through its two
 * overrides.
 */
package com.belvozo.jira.profields.customfield.field.searcher;

import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.customfields.converters.SelectConverter;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.index.indexers.FieldIndexer;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraDurationUtils;
import com.atlassian.jira.web.FieldVisibilityManager;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.customfield.field.converter.ProfieldsListCustomFieldConverter;
import com.belvozo.jira.profields.customfield.field.indexer.ProfieldsCustomFieldListIndexer;

public class ProfieldsCustomFieldListSearcher
    extends AbstractProfieldsCustomFieldOptionSearcher {

  /**
   * Set once in the constructor and passed to each list converter this searcher builds. The
   * parameter is final, but this field is not.
   */
  private ListItemService listItemService;

  public ProfieldsCustomFieldListSearcher(
      final FieldVisibilityManager fieldVisibilityManager,
      final CustomFieldInputHelper customFieldInputHelper,
      final JqlOperandResolver jqlOperandResolver,
      final DoubleConverter doubleConverter,
      final JiraDurationUtils jiraDurationUtils,
      final JiraAuthenticationContext jiraAuthenticationContext,
      final I18nHelper.BeanFactory beanFactory,
      final ListItemService listItemService,
      final FieldService fieldService) {
    // The parameters arrive in the base constructor's order, except the list item service, which
    // the base does not take.
    super(
        fieldVisibilityManager,
        customFieldInputHelper,
        jqlOperandResolver,
        doubleConverter,
        jiraDurationUtils,
        jiraAuthenticationContext,
        beanFactory,
        fieldService);

    this.listItemService = listItemService;
  }

  @Override
  protected FieldIndexer getFieldIndexer(CustomField customField) {
    // A new list indexer per call, built from the base class's visibility manager and the given
    // custom field.
    return new ProfieldsCustomFieldListIndexer(fieldVisibilityManager, customField);
  }

  @Override
  protected SelectConverter getSelectConverter(FieldConfig fieldConfig, Field field) {
    // Here the field must be a ListField, so a multi-select ListMultipleField that is not also a
    // ListField would fail this cast with ClassCastException. The configuration and item service
    // are passed through unchanged.
    return new ProfieldsListCustomFieldConverter(fieldConfig, (ListField) field, listItemService);
  }
}
