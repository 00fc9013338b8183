/*
 * Option searcher for a multi-select Profields list field. The shared option-searcher base
 * receives the Jira search collaborators and the field service, and this subclass adds the list
 * item service. It fills in two hooks: one supplies a list indexer for the custom field, the other
 * a select converter. The converter is built from the field configuration, the Profields field
 * cast to a multiple-choice list, and the item service.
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
import com.belvozo.jira.profields.api.field.list.multiple.ListMultipleField;
import com.belvozo.jira.profields.customfield.field.converter.ProfieldsListCustomFieldConverter;
import com.belvozo.jira.profields.customfield.field.indexer.ProfieldsCustomFieldListIndexer;

public class ProfieldsCustomFieldListMultiSearcher
    extends AbstractProfieldsCustomFieldOptionSearcher {

  /**
   * Handed to every converter this searcher creates and assigned once in the constructor. A null
   * service would only show up when a converter uses it.
   */
  private ListItemService listItemService;

  public ProfieldsCustomFieldListMultiSearcher(
      FieldVisibilityManager fieldVisibilityManager,
      CustomFieldInputHelper customFieldInputHelper,
      JqlOperandResolver jqlOperandResolver,
      DoubleConverter doubleConverter,
      JiraDurationUtils jiraDurationUtils,
      JiraAuthenticationContext jiraAuthenticationContext,
      I18nHelper.BeanFactory beanFactory,
      ListItemService listItemService,
      FieldService fieldService) {
    // The base class takes the field service, while the list item service stays here for the
    // converter hook.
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
    // Uses the visibility manager inherited from the base class. A new indexer is created on each
    // call, so no indexer is shared between fields.
    return new ProfieldsCustomFieldListIndexer(fieldVisibilityManager, customField);
  }

  @Override
  protected SelectConverter getSelectConverter(FieldConfig fieldConfig, Field field) {
    // The Field passed in must be a ListMultipleField. Any other Field type makes this cast throw
    // ClassCastException before the converter is built. A fresh converter is returned per call.
    return new ProfieldsListCustomFieldConverter(
        fieldConfig, (ListMultipleField) field, listItemService);
  }
}
