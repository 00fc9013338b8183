/*
 * Converts a Service Management feedback field into a numeric satisfaction rating. It looks up the
 * string form of the issue's raw field value in a fixed table of five entries rated 1 to 5.
 */
package com.belvozo.jira.exporter.service.field.value.custom.jiraservicedesk;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.SatisfactionModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SatisfactionValueService implements ValueService
{
    private Logger log = LoggerFactory.getLogger( getClass() );
    // Maps the string form of the feedback value to its rating
    private static final Map<String, Integer> satisfactionRatings;

    static
    {
        satisfactionRatings = new HashMap<>();
        // Keys must equal value.toString() exactly; a value whose string form is not listed gets
        // no rating.
        satisfactionRatings.put( "com.atlassian.servicedesk.internal.api.customfields.feedback.RequestFeedbackCFValue@d29c0", 1 );
        satisfactionRatings.put( "com.atlassian.servicedesk.internal.api.customfields.feedback.RequestFeedbackCFValue@d2f19", 2 );
        satisfactionRatings.put( "com.atlassian.servicedesk.internal.api.customfields.feedback.RequestFeedbackCFValue@d3472", 3 );
        satisfactionRatings.put( "com.atlassian.servicedesk.internal.api.customfields.feedback.RequestFeedbackCFValue@d39cb", 4 );
        satisfactionRatings.put( "com.atlassian.servicedesk.internal.api.customfields.feedback.RequestFeedbackCFValue@d3f24", 5 );
    }

    @Override
    public SatisfactionModel getValue( Issue issue, Field field )
    {
        SatisfactionModel result = new SatisfactionModel();
        Object value = issue.getCustomFieldValue( ( CustomField ) field );
        // The lookup runs twice, once to test and once to store. A null value or an unmatched
        // string leaves the model's satisfaction unset.
        if ( value != null && ( getSatisfactionValue( value ) != null ) )
        {
            result.setSatisfaction( getSatisfactionValue( value ) );
        }
        return result;
    }

    private Integer getSatisfactionValue( Object value )
    {
        Integer satisfaction = null;
        // With a non-null key, HashMap.get does not throw, so the catch covers value.toString()
        // failing, which is logged and returns null.
        try
        {
            satisfaction = satisfactionRatings.get( value.toString() );
        }
        catch ( Exception ex )
        {
            log.error( "Error when obtaining the satisfaction value: " + ex.getMessage() );
        }
        return satisfaction;
    }

}
