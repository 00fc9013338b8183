/*
 * Group-picker searcher for a custom field that keeps the inherited group search behaviour but,
 * once initialised, reports searcher information whose single indexer is a Profields group
 * indexer. The constructor hands the parent its collaborators, in the parent's own order, plus a
 * group values generator built from the group manager. It also keeps the visibility manager for
 * later use. init must run for a field before getSearchInformation is useful, because the
 * information it returns is only built inside init.
 */
package com.belvozo.jira.profields.customfield.field.searcher;

import com.atlassian.jira.issue.customfields.converters.GroupConverter;
import com.atlassian.jira.issue.customfields.searchers.GroupPickerSearcher;
import com.atlassian.jira.issue.customfields.searchers.information.CustomFieldSearcherInformation;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.index.indexers.FieldIndexer;
import com.atlassian.jira.issue.search.searchers.information.SearcherInformation;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.values.GroupValuesGenerator;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.web.FieldVisibilityManager;
import com.belvozo.jira.profields.customfield.field.indexer.ProfieldsCustomFieldGroupIndexer;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class ProfieldsCustomFieldGroupSearcher extends GroupPickerSearcher {

  /**
   * Kept only so init can build the group indexer. The parent receives the same instance through
   * the super call.
   */
  private final FieldVisibilityManager fieldVisibilityManager;

  /**
   * Assigned in init, one instance per initialised field. It stays null until init has run.
   */
  private SearcherInformation<CustomField> searcherInformation;

  public ProfieldsCustomFieldGroupSearcher(
      GroupConverter groupConverter,
      FieldVisibilityManager fieldVisibilityManager,
      JqlOperandResolver jqlOperandResolver,
      CustomFieldInputHelper customFieldInputHelper,
      GroupManager groupManager) {
    super(
        groupConverter,
        fieldVisibilityManager,
        jqlOperandResolver,
        groupManager,
        new GroupValuesGenerator(groupManager),
        customFieldInputHelper);

    this.fieldVisibilityManager = fieldVisibilityManager;
  }

  @Override
  public void init(CustomField field) {
    // The parent finishes its own initialisation for the field first. The information built below
    // lives in this class's private field, so nothing in the parent can overwrite it afterwards.
    super.init(field);

    // Replaces the inherited searcher information so the Profields group indexer is used.
    FieldIndexer fieldIndexer =
        new ProfieldsCustomFieldGroupIndexer(fieldVisibilityManager, field);

    this.searcherInformation =
        new CustomFieldSearcherInformation(
            field.getId(),
            field.getNameKey(),
            Collections.singletonList(fieldIndexer),
            new AtomicReference<CustomField>(field));
  }

  /**
   * Returns whatever init stored, or null if init has not been called yet.
   */
  public SearcherInformation<CustomField> getSearchInformation() {
    return searcherInformation;
  }
}
