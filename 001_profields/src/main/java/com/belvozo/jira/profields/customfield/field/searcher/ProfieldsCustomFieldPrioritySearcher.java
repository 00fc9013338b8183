/*
 * Option searcher for a Profields priority field. It reuses the shared option-searcher base for
 * the Jira search collaborators and the field service, and adds a priority item service. Its two
 * hooks return a priority indexer for the custom field and a priority select converter. That
 * converter combines the field configuration, the field cast to a priority field, and the item
 * service.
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
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemService;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.customfield.field.converter.ProfieldsPriorityCustomFieldConverter;
import com.belvozo.jira.profields.customfield.field.indexer.ProfieldsCustomFieldPriorityIndexer;

public class ProfieldsCustomFieldPrioritySearcher
    extends AbstractProfieldsCustomFieldOptionSearcher {

  /**
   * Kept only for the priority converter, and assigned once in the constructor. The base class
   * never receives it.
   */
  private PriorityItemService priorityItemService;

  public ProfieldsCustomFieldPrioritySearcher(
      FieldVisibilityManager fieldVisibilityManager,
      CustomFieldInputHelper customFieldInputHelper,
      JqlOperandResolver jqlOperandResolver,
      DoubleConverter doubleConverter,
      JiraDurationUtils jiraDurationUtils,
      JiraAuthenticationContext jiraAuthenticationContext,
      I18nHelper.BeanFactory beanFactory,
      PriorityItemService priorityItemService,
      FieldService fieldService) {
    // Everything except the priority item service goes to the base class, in the base
    // constructor's order.
    super(
        fieldVisibilityManager,
        customFieldInputHelper,
        jqlOperandResolver,
        doubleConverter,
        jiraDurationUtils,
        jiraAuthenticationContext,
        beanFactory,
        fieldService);

    this.priorityItemService = priorityItemService;
  }

  @Override
  protected FieldIndexer getFieldIndexer(CustomField customField) {
    // Built from the inherited visibility manager and the given field. Each call returns a new
    // priority indexer.
    return new ProfieldsCustomFieldPriorityIndexer(fieldVisibilityManager, customField);
  }

  @Override
  protected SelectConverter getSelectConverter(FieldConfig fieldConfig, Field field) {
    // The field must be a PriorityField. Passing a list or status field here fails this cast with
    // ClassCastException. A new converter is created on each call.
    return new ProfieldsPriorityCustomFieldConverter(fieldConfig, (PriorityField) field,
        priorityItemService);
  }
}
