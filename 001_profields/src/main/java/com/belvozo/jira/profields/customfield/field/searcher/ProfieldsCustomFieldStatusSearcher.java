/*
 * Option searcher for a Profields status field. The shared option-searcher base gets the Jira
 * search collaborators and the field service, and this subclass adds a status item service. It
 * then supplies a status indexer and a status select converter through two overrides. The
 * converter is built from the field configuration, the field cast to a status field, and the item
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
import com.belvozo.jira.profields.api.field.item.status.StatusItemService;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.customfield.field.converter.ProfieldsStatusCustomFieldConverter;
import com.belvozo.jira.profields.customfield.field.indexer.ProfieldsCustomFieldStatusIndexer;

public class ProfieldsCustomFieldStatusSearcher
    extends AbstractProfieldsCustomFieldOptionSearcher {

  /**
   * Assigned once in the constructor and passed unchanged to every status converter created here.
   */
  private StatusItemService statusItemService;

  public ProfieldsCustomFieldStatusSearcher(
      FieldVisibilityManager fieldVisibilityManager,
      CustomFieldInputHelper customFieldInputHelper,
      JqlOperandResolver jqlOperandResolver,
      DoubleConverter doubleConverter,
      JiraDurationUtils jiraDurationUtils,
      JiraAuthenticationContext jiraAuthenticationContext,
      I18nHelper.BeanFactory beanFactory,
      StatusItemService statusItemService,
      FieldService fieldService) {
    // Only the status item service is withheld from the base class; the rest goes up in the base
    // constructor's parameter order.
    super(
        fieldVisibilityManager,
        customFieldInputHelper,
        jqlOperandResolver,
        doubleConverter,
        jiraDurationUtils,
        jiraAuthenticationContext,
        beanFactory,
        fieldService);

    this.statusItemService = statusItemService;
  }

  @Override
  protected FieldIndexer getFieldIndexer(CustomField customField) {
    // Returns a new status indexer on each call, built from the visibility manager inherited from
    // the base class.
    return new ProfieldsCustomFieldStatusIndexer(fieldVisibilityManager, customField);
  }

  @Override
  protected SelectConverter getSelectConverter(FieldConfig fieldConfig, Field field) {
    // The field must be a StatusField. Handing in any other Field subtype throws
    // ClassCastException at this cast. Each call returns a new converter.
    return new ProfieldsStatusCustomFieldConverter(fieldConfig, (StatusField) field,
        statusItemService);
  }
}
