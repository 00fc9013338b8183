/*
 * Searcher for a custom field whose values are projects. It builds a project-specific search
 * renderer, value provider, indexer, input transformer and JQL clause handler, and it also
 * supplies a statistics mapper, since it implements CustomFieldStattable. The constructor stores
 * the managers and web collaborators that these factory methods later pass to the Profields
 * project classes. The base class holds the shared pieces: the operand resolver, the input helper
 * and the authentication context. Each factory method builds a new object per call and none caches
 * its result, so every caller gets its own renderer, provider, indexer, transformer, handler or
 * mapper.
 */
package com.belvozo.jira.profields.customfield.field.searcher;

import com.atlassian.jira.JiraDataTypes;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.customfields.CustomFieldValueProvider;
import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.customfields.converters.ProjectConverter;
import com.atlassian.jira.issue.customfields.searchers.CustomFieldSearcherClauseHandler;
import com.atlassian.jira.issue.customfields.searchers.SimpleCustomFieldSearcherClauseHandler;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.customfields.statistics.CustomFieldStattable;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.index.indexers.FieldIndexer;
import com.atlassian.jira.issue.search.searchers.information.SearcherInformation;
import com.atlassian.jira.issue.search.searchers.renderer.SearchRenderer;
import com.atlassian.jira.issue.search.searchers.transformer.SearchInputTransformer;
import com.atlassian.jira.issue.statistics.StatisticsMapper;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.operator.OperatorClasses;
import com.atlassian.jira.jql.query.ActualValueCustomFieldClauseQueryFactory;
import com.atlassian.jira.jql.resolver.ProjectResolver;
import com.atlassian.jira.jql.util.SimpleIndexValueConverter;
import com.atlassian.jira.jql.validator.ExactTextCustomFieldValidator;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.template.VelocityTemplatingEngine;
import com.atlassian.jira.user.UserProjectHistoryManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraDurationUtils;
import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;
import com.atlassian.jira.web.FieldVisibilityManager;
import com.belvozo.jira.profields.customfield.field.indexer.ProfieldsCustomFieldProjectIndexer;
import com.belvozo.jira.profields.customfield.field.mapper.ProfieldsCustomFieldProjectStatisticMapper;
import com.belvozo.jira.profields.customfield.field.provider.ProfieldsProjectCustomFieldValueProvider;
import com.belvozo.jira.profields.customfield.field.renderer.ProfieldsProjectSearchRenderer;
import com.belvozo.jira.profields.customfield.field.transformer.ProfieldsCustomFieldTransformer;

public class ProfieldsCustomFieldProjectSearcher extends AbstractProfieldsCustomFieldSearcher
    implements CustomFieldStattable {

  /**
   * Given to the project indexer; the base class also receives the same instance.
   */
  private final FieldVisibilityManager fieldVisibilityManager;
  private final ProjectConverter projectConverter;
  /**
   * Shared by the search renderer, the value provider and the statistics mapper. This is the one
   * manager every project lookup here goes through.
   */
  private final ProjectManager projectManager;
  /**
   * This field and the four after it are used only when building the search renderer.
   */
  private final PermissionManager permissionManager;
  private final VelocityRequestContextFactory velocityRequestContextFactory;
  private final ApplicationProperties applicationProperties;
  private final VelocityTemplatingEngine velocityTemplatingEngine;
  private final UserProjectHistoryManager userProjectHistoryManager;

  private SearcherInformation<CustomField> searcherInformation;

  private SearchRenderer searchRenderer;
  private ProjectResolver projectResolver;

  protected ProfieldsCustomFieldProjectSearcher(
      FieldVisibilityManager fieldVisibilityManager,
      DoubleConverter doubleConverter,
      JiraDurationUtils jiraDurationUtils,
      JiraAuthenticationContext jiraAuthenticationContext,
      I18nHelper.BeanFactory beanFactory,
      JqlOperandResolver jqlOperandResolver,
      ProjectConverter projectConverter,
      ProjectManager projectManager,
      PermissionManager permissionManager,
      CustomFieldInputHelper customFieldInputHelper,
      VelocityRequestContextFactory velocityRequestContextFactory,
      ApplicationProperties applicationProperties,
      VelocityTemplatingEngine velocityTemplatingEngine,
      UserProjectHistoryManager userProjectHistoryManager) {
    // The base constructor takes the shared search collaborators. The project-specific ones are
    // stored by the assignments that follow.
    super(fieldVisibilityManager, customFieldInputHelper, jqlOperandResolver, doubleConverter,
        jiraDurationUtils, jiraAuthenticationContext, beanFactory);
    // The resolver is created from the injected project manager rather than being injected itself.
    this.projectResolver = new ProjectResolver(projectManager);
    this.fieldVisibilityManager = fieldVisibilityManager;
    this.projectConverter = projectConverter;
    this.projectManager = projectManager;
    this.permissionManager = permissionManager;
    this.velocityRequestContextFactory = velocityRequestContextFactory;
    this.applicationProperties = applicationProperties;
    this.velocityTemplatingEngine = velocityTemplatingEngine;
    this.userProjectHistoryManager = userProjectHistoryManager;
  }

  @Override
  protected SearchRenderer getSearchRenderer(CustomField customField) {
    // Each renderer receives a fresh value provider from getCustomFieldValueProvider, the base
    // descriptor, and the field's name key, along with the managers stored by the constructor.
    return new ProfieldsProjectSearchRenderer(customField, getDescriptor(),
        getCustomFieldValueProvider(), projectManager, permissionManager,
        velocityRequestContextFactory, applicationProperties, velocityTemplatingEngine,
        customField.getNameKey(), userProjectHistoryManager);
  }

  @Override
  protected CustomFieldValueProvider getCustomFieldValueProvider() {
    // Field values are looked up through the project manager, and a new provider is returned on
    // every call.
    return new ProfieldsProjectCustomFieldValueProvider(projectManager);
  }

  @Override
  protected FieldIndexer getFieldIndexer(CustomField field) {
    // Indexing of project values for this field is delegated to a new Profields project indexer on
    // each call.
    return new ProfieldsCustomFieldProjectIndexer(fieldVisibilityManager, field);
  }

  @Override
  protected SearchInputTransformer getSearchInputTransformer(CustomField field,
      String urlParameterName) {
    // Links the URL parameter named by urlParameterName to search input for this field, using the
    // inherited input helper and operand resolver.
    return new ProfieldsCustomFieldTransformer(field, urlParameterName, customFieldInputHelper,
        jqlOperandResolver);
  }

  @Override
  protected CustomFieldSearcherClauseHandler getCustomFieldSearcherClauseHandler(
      CustomField customField) {
    // Clauses are checked by an exact-text validator and turned into index queries under the
    // field's id. They accept only the equality operators plus the IS EMPTY and IS NOT EMPTY
    // checks. For example, a relational comparison such as less-than is outside this operator set.
    // JiraDataTypes.PROJECT declares that the clause values are projects.
    return new SimpleCustomFieldSearcherClauseHandler(new ExactTextCustomFieldValidator(),
        new ActualValueCustomFieldClauseQueryFactory(customField.getId(),
            jqlOperandResolver, new SimpleIndexValueConverter(false), true),
        OperatorClasses.EQUALITY_OPERATORS_WITH_EMPTY, JiraDataTypes.PROJECT);
  }

  /**
   * Part of CustomFieldStattable: it builds a project statistics mapper from the project manager,
   * the field, the inherited input helper and the authentication context.
   */
  public StatisticsMapper getStatisticsMapper(CustomField customField) {
    return new ProfieldsCustomFieldProjectStatisticMapper(this.projectManager, customField,
        this.customFieldInputHelper, this.jiraAuthenticationContext);
  }
}
