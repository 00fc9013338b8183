package com.belvozo.jira.profields.customfield.field.searcher;

import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldValueProvider;
import com.atlassian.jira.issue.customfields.SortableCustomFieldSearcher;
import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.customfields.searchers.AbstractInitializationCustomFieldSearcher;
import com.atlassian.jira.issue.customfields.searchers.CustomFieldSearcherClauseHandler;
import com.atlassian.jira.issue.customfields.searchers.information.CustomFieldSearcherInformation;
import com.atlassian.jira.issue.customfields.searchers.renderer.CustomFieldRenderer;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.index.indexers.FieldIndexer;
import com.atlassian.jira.issue.search.LuceneFieldSorter;
import com.atlassian.jira.issue.search.searchers.information.SearcherInformation;
import com.atlassian.jira.issue.search.searchers.renderer.SearchRenderer;
import com.atlassian.jira.issue.search.searchers.transformer.SearchInputTransformer;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraDurationUtils;
import com.atlassian.jira.web.FieldVisibilityManager;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class for all Searcher plugins
 *
 */
public abstract class AbstractProfieldsCustomFieldSearcher extends AbstractInitializationCustomFieldSearcher
        implements CustomFieldSearcher, SortableCustomFieldSearcher {

    /**
     * Shared by subclasses when they build indexers, transformers and clause handlers during init.
     */
    protected final FieldVisibilityManager fieldVisibilityManager;
    protected final CustomFieldInputHelper customFieldInputHelper;
    protected final JqlOperandResolver jqlOperandResolver;
    protected final DoubleConverter doubleConverter;
    protected final JiraDurationUtils jiraDurationUtils;
    protected final JiraAuthenticationContext jiraAuthenticationContext;
    protected final I18nHelper.BeanFactory beanFactory;

    private SearcherInformation<CustomField> searcherInformation;
    private SearchInputTransformer searchInputTransformer;
    private SearchRenderer searchRenderer;
    private CustomFieldSearcherClauseHandler customFieldSearcherClauseHandler;

    protected AbstractProfieldsCustomFieldSearcher(final FieldVisibilityManager fieldVisibilityManager,
                                            final CustomFieldInputHelper customFieldInputHelper,
                                            final JqlOperandResolver jqlOperandResolver,
                                            final DoubleConverter doubleConverter,
                                            final JiraDurationUtils jiraDurationUtils,
                                            final JiraAuthenticationContext jiraAuthenticationContext,
                                            final I18nHelper.BeanFactory beanFactory) {

        this.fieldVisibilityManager = fieldVisibilityManager;
        this.customFieldInputHelper = customFieldInputHelper;
        this.jqlOperandResolver = jqlOperandResolver;
        this.doubleConverter = doubleConverter;
        this.jiraDurationUtils = jiraDurationUtils;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.beanFactory = beanFactory;
    }

    @Override
    public void init(CustomField field) {
        // Order matters: the input transformer is keyed by the searcher information id, so
        // getSearchInformation must run first.
        searcherInformation = getSearchInformation(field);
        searchInputTransformer = getSearchInputTransformer(field, searcherInformation.getId());
        // Subclass factory methods are called here, after construction, so they can use the fields
        // this constructor has already set.
        searchRenderer = getSearchRenderer(field);
        customFieldSearcherClauseHandler = getCustomFieldSearcherClauseHandler(field);
    }


    /**
     * Each accessor below throws IllegalStateException until init has run, so calling it too early
     * fails at once instead of returning null.
     */
    public SearcherInformation<CustomField> getSearchInformation() {
        if (null == searcherInformation) {
            throw new IllegalStateException("Attempt to retrieve SearcherInformation off uninitialised custom field searcher.");
        }

        return searcherInformation;
    }

    public SearchInputTransformer getSearchInputTransformer() {
        if (null == searchInputTransformer) {
            throw new IllegalStateException("Attempt to retrieve searchInputTransformer off uninitialised custom field searcher.");
        }

        return searchInputTransformer;
    }

    public SearchRenderer getSearchRenderer() {
        if (null == searchRenderer) {
            throw new IllegalStateException("Attempt to retrieve searchRenderer off uninitialised custom field searcher.");
        }

        return searchRenderer;
    }

    public CustomFieldSearcherClauseHandler getCustomFieldSearcherClauseHandler() {
        if (null == customFieldSearcherClauseHandler) {
            throw new IllegalStateException("Attempt to retrieve customFieldSearcherClauseHandler off uninitialised custom field searcher.");
        }

        return customFieldSearcherClauseHandler;
    }

    /**
     * Returning null means this searcher supplies no Lucene sorter.
     */
    public LuceneFieldSorter getSorter(final CustomField customField) {
        return null;
    }

    /**
     * The searcher id is the custom field id, and this one searcher uses a single indexer.
     */
    protected SearcherInformation<CustomField> getSearchInformation(CustomField customField) {
        return new CustomFieldSearcherInformation(
                customField.getId(),
                customField.getNameKey(),
                Collections.singletonList(getFieldIndexer(customField)),
                new AtomicReference<>(customField));
    }

    protected SearchRenderer getSearchRenderer(CustomField customField) {
        // getDescriptor is valid only after the module descriptor has been set on this searcher,
        // which must happen before init calls this method.
        return new CustomFieldRenderer(customField.getClauseNames(), getDescriptor(), customField, getCustomFieldValueProvider(), fieldVisibilityManager);
    }

    /**
     * Returns an instance of the CustomFieldValueProvider whose job it is to
     * retrieve the current value of the custom field. E.g. DateCustomFieldValueProvider
     * knows how to retrieve Timestamp instances from custom fields but TextCustomFieldValueProvider
     * deals with Strings
     */
    protected abstract CustomFieldValueProvider getCustomFieldValueProvider();

    /**
     * Returns the FieldIndexer that is used to extract data from a custom field that is to be
     * used in the generated value.
     *
     * @param customField a custom field
     * @return a parameterized implementation of the field indexer interface.
     */
    protected abstract FieldIndexer getFieldIndexer(final CustomField customField);

    /**
     * Returns the SearchInputTransformer instance that is used to process parameters submitted
     * via the GUI and to generate values for rendering and building queries.
     *
     * @return an instance of the SearchInputTransformer that is appropriate for the implemented searcher.
     */
    protected abstract SearchInputTransformer getSearchInputTransformer(final CustomField field, final String parameterName);

    /**
     * Return the CustomFiledSearcherClauseHandler instance that can determine if clauses are relevant for the current
     * searcher and generate a lucene query.
     * @param customField a custom field
     * @return  a handler instance for the custom field type
     */
    protected abstract CustomFieldSearcherClauseHandler getCustomFieldSearcherClauseHandler(final CustomField customField);


}
