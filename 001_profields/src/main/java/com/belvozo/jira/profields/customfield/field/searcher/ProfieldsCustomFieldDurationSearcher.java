/*
 * Searches duration custom fields as numbers. Values are indexed by NumberCustomFieldIndexer, and
 * form input is parsed by a duration range transformer. JQL values pass through a
 * DurationIndexValueConverter built from the double converter, duration utilities and
 * authentication context. The clause validator and the query factory share that one converter
 * instance, so a value accepted during validation is converted the same way when the query is
 * built. Because this class extends the base searcher, the base init builds all of these once per
 * field.
 */
package com.belvozo.jira.profields.customfield.field.searcher;

import com.atlassian.jira.JiraDataTypes;
import com.atlassian.jira.issue.customfields.CustomFieldValueProvider;
import com.atlassian.jira.issue.customfields.NumberRangeCustomFieldValueProvider;
import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.customfields.searchers.CustomFieldSearcherClauseHandler;
import com.atlassian.jira.issue.customfields.searchers.SimpleCustomFieldSearcherClauseHandler;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.index.indexers.FieldIndexer;
import com.atlassian.jira.issue.index.indexers.impl.NumberCustomFieldIndexer;
import com.atlassian.jira.issue.search.searchers.transformer.SearchInputTransformer;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.operator.OperatorClasses;
import com.atlassian.jira.jql.query.ActualValueCustomFieldClauseQueryFactory;
import com.atlassian.jira.jql.validator.NumberCustomFieldValidator;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraDurationUtils;
import com.atlassian.jira.web.FieldVisibilityManager;
import com.atlassian.query.operator.Operator;
import com.belvozo.jira.profields.customfield.field.converter.DurationIndexValueConverter;
import com.belvozo.jira.profields.customfield.field.transformer.DurationRangeCustomFieldSearchInputTransformer;

import java.util.Set;

/**
 * When a custom field is of atlassian custom type CFType#DURATION it is possible to query the data
 * on the clause field.name >= "1w" to fetch all issues with work 1 week or
 * more.
 */
public class ProfieldsCustomFieldDurationSearcher extends AbstractProfieldsCustomFieldSearcher {

    /**
     * Protected, so instances come from subclasses, from this package, or through reflection.
     */
    protected ProfieldsCustomFieldDurationSearcher(final FieldVisibilityManager fieldVisibilityManager,
                                            final CustomFieldInputHelper customFieldInputHelper,
                                            final JqlOperandResolver jqlOperandResolver,
                                            final DoubleConverter doubleConverter,
                                            final JiraDurationUtils jiraDurationUtils,
                                            final JiraAuthenticationContext jiraAuthenticationContext,
                                            final I18nHelper.BeanFactory beanFactory) {

        super(fieldVisibilityManager, customFieldInputHelper, jqlOperandResolver, doubleConverter, jiraDurationUtils, jiraAuthenticationContext, beanFactory);
    }

    @Override
    protected CustomFieldValueProvider getCustomFieldValueProvider() {
        // The search form value is a number range rather than a single value.
        return new NumberRangeCustomFieldValueProvider();
    }

    @Override
    protected FieldIndexer getFieldIndexer(final CustomField field) {
        // Each duration is indexed as a number through the double converter, so it can be compared
        // by range.
        return new NumberCustomFieldIndexer(fieldVisibilityManager, field, doubleConverter);
    }

    @Override
    protected SearchInputTransformer getSearchInputTransformer(final CustomField field, final String urlParameterName) {
        // The transformer also gets the duration utilities and authentication context for reading
        // duration text from the form.
        return new DurationRangeCustomFieldSearchInputTransformer(field.getClauseNames(), field, urlParameterName, doubleConverter, jqlOperandResolver,
                customFieldInputHelper, jiraDurationUtils, jiraAuthenticationContext);
    }

    @Override
    protected CustomFieldSearcherClauseHandler getCustomFieldSearcherClauseHandler(final CustomField customField) {

        // Relational operators are what make a clause such as a duration field >= "1w" legal,
        // alongside equality and empty checks.
        final Set<Operator> supportedOperators = OperatorClasses.EQUALITY_AND_RELATIONAL_WITH_EMPTY;
        // A single converter is created here and passed to both the validator and the query
        // factory below.
        final DurationIndexValueConverter indexValueConverter = new DurationIndexValueConverter(doubleConverter, jiraDurationUtils, jiraAuthenticationContext);

        // Uses the NUMBER data type to match the numeric index, and unlike the option searcher it
        // attaches no clause context or value generator.
        return new SimpleCustomFieldSearcherClauseHandler(
                new NumberCustomFieldValidator(jqlOperandResolver, indexValueConverter, beanFactory),
                new ActualValueCustomFieldClauseQueryFactory(customField.getId(), jqlOperandResolver, indexValueConverter, true),
                supportedOperators, JiraDataTypes.NUMBER);
    }
}
