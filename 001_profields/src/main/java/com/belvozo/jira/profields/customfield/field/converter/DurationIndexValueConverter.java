/*
 * Turns a duration typed as a JQL literal into the string the index holds for number fields. The
 * literal text is parsed with the current user's locale, rendered as a double and then encoded for
 * Lucene by the double converter. Empty literals and text that fails parsing or encoding give null
 * instead of an exception.
 */
package com.belvozo.jira.profields.customfield.field.converter;

import com.atlassian.core.util.InvalidDurationException;
import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.customfields.impl.FieldValidationException;
import com.atlassian.jira.jql.operand.QueryLiteral;
import com.atlassian.jira.jql.util.NumberIndexValueConverter;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.JiraDurationUtils;

/**
 * Converts the duration query to lucene.
 */
public class DurationIndexValueConverter extends NumberIndexValueConverter
{
    private final DoubleConverter doubleConverter;
    private final JiraDurationUtils jiraDurationUtils;
    private final JiraAuthenticationContext jiraAuthenticationContext;

    public DurationIndexValueConverter(final DoubleConverter doubleConverter, final JiraDurationUtils jiraDurationUtils,
                                       final JiraAuthenticationContext jiraAuthenticationContext)
    {
        // The same double converter goes to the parent number converter and is kept here for the
        // final encoding step.
        super(doubleConverter);
        this.doubleConverter = doubleConverter;
        this.jiraDurationUtils = jiraDurationUtils;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public String convertToIndexValue(final QueryLiteral queryLiteral)
    {
        if (queryLiteral.isEmpty())
        {
            return null;
        }

        try
        {
            // For example a parsed value of 3600 becomes the string 3600.0 before Lucene encoding.
            final String doubleStr = String.valueOf(jiraDurationUtils.parseDuration(queryLiteral.toString(), jiraAuthenticationContext.getLocale()).doubleValue());
            return doubleConverter.getStringForLucene(doubleStr);
        }
        catch (FieldValidationException ignore)
        {
            return null;
        }
        catch (InvalidDurationException fve)
        {
            return null;
        }
        
    }
}
