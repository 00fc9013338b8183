/*
 * Base for searchers over option-list custom fields; subclasses supply the indexer and the
 * SelectConverter, while this class fixes the value provider, the form input transformer, the JQL
 * clause handler and the statistics mapper. The constructor fetches a component factory, a
 * component locator and a multi-clause context factory from ComponentAccessor, so those components
 * must already be available when the searcher is built. The base init builds the clause handler
 * once per field. The statistics mapper looks up the field service's Field entry by the custom
 * field's numeric id and passes it to the subclass's getSelectConverter.
 */
package com.belvozo.jira.profields.customfield.field.searcher;

import com.atlassian.jira.JiraDataTypes;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.customfields.CustomFieldValueProvider;
import com.atlassian.jira.issue.customfields.SelectCustomFieldValueProvider;
import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.customfields.converters.SelectConverter;
import com.atlassian.jira.issue.customfields.searchers.CustomFieldSearcherClauseHandler;
import com.atlassian.jira.issue.customfields.searchers.SimpleCustomFieldContextValueGeneratingClauseHandler;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.customfields.statistics.CustomFieldStattable;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.index.indexers.FieldIndexer;
import com.atlassian.jira.issue.search.SearchContextImpl;
import com.atlassian.jira.issue.search.searchers.transformer.SearchInputTransformer;
import com.atlassian.jira.issue.statistics.StatisticsMapper;
import com.atlassian.jira.jql.context.MultiClauseDecoratorContextFactory;
import com.atlassian.jira.jql.context.SelectCustomFieldClauseContextFactory;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.operator.OperatorClasses;
import com.atlassian.jira.jql.query.ActualValueCustomFieldClauseQueryFactory;
import com.atlassian.jira.jql.util.SimpleIndexValueConverter;
import com.atlassian.jira.jql.validator.ExactTextCustomFieldValidator;
import com.atlassian.jira.jql.values.CustomFieldOptionsClauseValuesGenerator;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.ComponentFactory;
import com.atlassian.jira.util.ComponentLocator;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraDurationUtils;
import com.atlassian.jira.web.FieldVisibilityManager;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.customfield.field.mapper.ProfieldsSelectStatisticsMapper;
import com.belvozo.jira.profields.customfield.field.transformer.ProfieldsCustomFieldTransformer;

/**
 * Base class for all Searcher plugins that search against option list values
 *
 */
public abstract class AbstractProfieldsCustomFieldOptionSearcher extends AbstractProfieldsCustomFieldSearcher implements CustomFieldStattable
{
    private final ComponentFactory componentFactory;
    private final ComponentLocator componentLocator;
    /**
     * Wraps a clause context factory when a clause handler is built for a field.
     */
    private final MultiClauseDecoratorContextFactory.Factory multiFactory;
    private FieldService fieldService;


    public AbstractProfieldsCustomFieldOptionSearcher(final FieldVisibilityManager fieldVisibilityManager,
                                               final CustomFieldInputHelper customFieldInputHelper, final JqlOperandResolver jqlOperandResolver,
                                               final DoubleConverter doubleConverter, final JiraDurationUtils jiraDurationUtils, final JiraAuthenticationContext jiraAuthenticationContext,
                                               final I18nHelper.BeanFactory beanFactory, FieldService fieldService)
    {
        super(fieldVisibilityManager, customFieldInputHelper, jqlOperandResolver, doubleConverter, jiraDurationUtils, jiraAuthenticationContext, beanFactory);

        this.fieldService = fieldService;
        // These two are looked up statically rather than passed in, unlike the constructor
        // arguments.
        this.componentFactory = ComponentAccessor.getComponent(ComponentFactory.class);
        this.componentLocator = ComponentAccessor.getComponent(ComponentLocator.class);
        this.multiFactory = componentLocator.getComponentInstanceOfType(MultiClauseDecoratorContextFactory.Factory.class);
    }

    @Override
    protected abstract FieldIndexer getFieldIndexer(final CustomField customField);

    @Override
    protected SearchInputTransformer getSearchInputTransformer(final CustomField field, final String urlParameterName)
    {
        // Form parameters and JQL are converted by the field service's own transformer, keyed by
        // the given URL parameter name.
        return new ProfieldsCustomFieldTransformer(field, urlParameterName, customFieldInputHelper, jqlOperandResolver);
    }

    @Override
    protected CustomFieldValueProvider getCustomFieldValueProvider()
    {
        return new SelectCustomFieldValueProvider();
    }

    @Override
    protected CustomFieldSearcherClauseHandler getCustomFieldSearcherClauseHandler(final CustomField customField)
    {
        // Clauses are validated as exact text and queried on the field id with actual index
        // values. Context comes from a SelectCustomFieldClauseContextFactory made for this field
        // and wrapped by the multi-clause factory. The allowed operators are equality, relational
        // and empty, with the OPTION data type, and suggested values come from the custom field
        // options generator.
        return new SimpleCustomFieldContextValueGeneratingClauseHandler(
                new ExactTextCustomFieldValidator(),
                new ActualValueCustomFieldClauseQueryFactory(customField.getId(), jqlOperandResolver, new SimpleIndexValueConverter(false), true),
                multiFactory.create(componentFactory.createObject(SelectCustomFieldClauseContextFactory.class, customField), false),
                componentLocator.getComponentInstanceOfType(CustomFieldOptionsClauseValuesGenerator.class),
                OperatorClasses.EQUALITY_AND_RELATIONAL_WITH_EMPTY, JiraDataTypes.OPTION);
    }

    public StatisticsMapper getStatisticsMapper(final CustomField customField)
    {
        // The relevant configuration is resolved with a search context built with no arguments, so
        // it is the same for every caller; it is looked up before the initialisation check below.
        final FieldConfig fieldConfig = customField.getReleventConfig(new SearchContextImpl());

        // A null clause name set means the field searcher was not initialised, so no mapper is
        // built.
        if (customField.getClauseNames() == null)
            throw new IllegalStateException("Attempt to retrieve Statistics Mapper off uninitialised custom field searcher.");

        // The mapper takes its authentication context from ComponentAccessor, not from the
        // injected jiraAuthenticationContext field.
        return new ProfieldsSelectStatisticsMapper(customField,
                getSelectConverter(fieldConfig, getProfieldsFieldByCustomField(customField)),
                ComponentAccessor.getJiraAuthenticationContext(),
                customFieldInputHelper);
    }

    private Field getProfieldsFieldByCustomField(CustomField customField) {
        // Looks up the field service entry using the custom field's numeric id.
        return fieldService.getByCustomFieldId(customField.getIdAsLong());
    }

    /**
     * Subclasses choose how option values convert, given the field configuration and the matching
     * field service entry.
     */
    protected abstract SelectConverter getSelectConverter(FieldConfig fieldConfig, Field field);

}
