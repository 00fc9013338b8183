/*
 * Exports an SLA field as a duration by asking the Service Desk SlaInformationService for the
 * issue's SLA information as the logged-in user. It picks the entry whose name equals the field's
 * name and takes that entry's remaining time. The service is fetched from OSGi on each call, and
 * its getInfo method is invoked reflectively. Any failure, including no matching entry, is logged
 * and gives a null duration.
 */
package com.belvozo.jira.exporter.service.field.value.custom.jiraservicedesk;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.servicedesk.api.sla.info.SlaInformation;
import com.atlassian.servicedesk.api.sla.info.SlaInformationQuery;
import com.atlassian.servicedesk.api.sla.info.SlaInformationService;
import com.atlassian.servicedesk.api.util.paging.PagedResponse;
import com.belvozo.jira.exporter.model.field.DurationModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeSLAValueService implements ValueService
{
    private Logger log = LoggerFactory.getLogger( getClass() );

    @Override
    public DurationModel getValue( Issue issue, Field field )
    {
        DurationModel result = new DurationModel();
        Object value = issue.getCustomFieldValue( ( CustomField ) field );
        if ( value != null )
        {
            // getSLATime is only consulted when the field has a value, but its result can still be
            // null, and that null is passed straight to the model.
            result.set( getSLATime( issue, field ) );
        }
        return result;
    }

    private Long getSLATime( Issue issue, Field field )
    {
        Long slaTime = null;
        try
        {
            SlaInformationService slaInformationService = ComponentAccessor.getOSGiComponentInstanceOfType( SlaInformationService.class );
            SlaInformationQuery.Builder slaInformationQueryBuilder = slaInformationService.newInfoQueryBuilder();
            slaInformationQueryBuilder.issue( issue.getId() );
            SlaInformationQuery slaInformationQuery = slaInformationQueryBuilder.build();
            ApplicationUser user = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
            // getInfo is looked up reflectively on the runtime class
            Method method = slaInformationService.getClass().getMethod( "getInfo", ApplicationUser.class, SlaInformationQuery.class );
            Object paged = method.invoke( slaInformationService, user, slaInformationQuery );
            PagedResponse<SlaInformation> pagedResponse = ( PagedResponse<SlaInformation> ) paged;

            SlaInformation slaInformationField = null;
            // Every entry is checked, so if two SLAs share the field's name the last one wins.
            // With no match the variable stays null, and the next dereference throws into the
            // catch.
            for ( SlaInformation slaInformation : pagedResponse.getResults() )
            {
                if ( field.getName().equals( slaInformation.getName() ) )
                {
                    slaInformationField = slaInformation;
                }
            }
            // Remaining time of the ongoing cycle, otherwise of the first completed cycle
            if ( slaInformationField.getOngoingCycle() != null && slaInformationField.getOngoingCycle().isPresent() )
            {
                // For example, an SLA with an ongoing cycle and two completed ones reports the
                // ongoing cycle's remaining time.
                slaTime = slaInformationField.getOngoingCycle().get().getRemainingTime();
            }
            else if ( slaInformationField.getCompletedCycles() != null && !slaInformationField.getCompletedCycles().isEmpty() )
            {
                // Index 0 is taken in the list's existing order; with neither an ongoing nor a
                // completed cycle, slaTime stays null.
                slaTime = slaInformationField.getCompletedCycles().get( 0 ).getRemainingTime();
            }
        }
        catch ( Exception ex )
        {
            log.error( "getSLATime error:", ex );
        }
        return slaTime;
    }
}
