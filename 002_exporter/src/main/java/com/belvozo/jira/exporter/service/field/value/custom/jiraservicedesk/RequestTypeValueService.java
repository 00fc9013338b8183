/*
 * Builds a RequestTypeModel with a name and a key for the request-type field. The name comes from
 * the Service Desk RequestTypeService, queried reflectively for the issue as the logged-in user,
 * using the first returned type. The key comes from calling getRequestTypeKey reflectively on the
 * raw field value. Each part falls back on its own to the value's toString() when its lookup
 * throws, and a null field value leaves both unset.
 */
package com.belvozo.jira.exporter.service.field.value.custom.jiraservicedesk;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.servicedesk.api.requesttype.RequestType;
import com.atlassian.servicedesk.api.requesttype.RequestTypeQuery;
import com.atlassian.servicedesk.api.requesttype.RequestTypeService;
import com.belvozo.jira.exporter.model.field.RequestTypeModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.lang.reflect.Method;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestTypeValueService implements ValueService
{

    private Logger log = LoggerFactory.getLogger( getClass() );
    private static final String REQUEST_KEY_METHOD_NAME = "getRequestTypeKey";
    private JiraAuthenticationContext jiraAuthenticationContext;

    /**
     * The authentication context supplies the logged-in user that is passed to the request-type
     * query.
     */
    public RequestTypeValueService(JiraAuthenticationContext jiraAuthenticationContext) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }


    @Override
    public RequestTypeModel getValue( Issue issue, Field field )
    {
        RequestTypeModel result = new RequestTypeModel();

        Object value = issue.getCustomFieldValue( ( CustomField ) field );
        if ( value != null )
        {
            setName( issue, result, value );
            setKey( result, value );
        }
        return result;
    }

    /**
     * If getRequestTypes returns null or an empty list, get(0) in getCustomRequestTypeName throws
     * and the exception lands here, so the name becomes value.toString().
     */
    private void setName( Issue issue, RequestTypeModel result, Object value )
    {
        try
        {
            result.setName( getCustomRequestTypeName( issue ) );
        }
        catch ( Exception ex )
        {
            result.setName( value.toString() );
        }
    }

    private void setKey( RequestTypeModel result, Object value )
    {
        try {
            result.setKey(getCustomRequestTypeKey(value));
        } catch (Exception ex) {
            result.setKey(value.toString());
        }
    }

    private String getCustomRequestTypeName( Issue issue ) throws Exception
    {
        List<RequestType> requestTypeList = null;
        try
        {
            requestTypeList = getRequestTypes(issue);
        }
        catch ( Exception ex )
        {
            log.debug( "getCustomRequestTypeName error:", ex );
        }

        // Only the first request type in the result is used.
        return  requestTypeList.get(0).getName();
    }

    private String getCustomRequestTypeKey( Object value ) throws Exception
    {
        // The method is looked up by name, with no parameters, on the value's runtime class, so
        // any value type with a public getRequestTypeKey works; otherwise setKey falls back to
        // toString().
        return value.getClass().getMethod( REQUEST_KEY_METHOD_NAME ).invoke( value ).toString();
    }


    private List<RequestType> getRequestTypes(Issue issue) {
        try {
            RequestTypeService requestTypeService =
                    ComponentAccessor.getOSGiComponentInstanceOfType(RequestTypeService.class);

            ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
            RequestTypeQuery requestTypeQuery = requestTypeService.newQueryBuilder().issue(issue.getId()).build();

            // getRequestTypes and getResults are looked up reflectively on the runtime classes
            Method method = requestTypeService.getClass().getMethod("getRequestTypes", ApplicationUser.class, RequestTypeQuery.class);

            // The result is untyped, so its getResults method is found on the runtime class and
            // its return value is cast unchecked to a list of RequestType.
            Object paged = method.invoke(requestTypeService, user, requestTypeQuery);

            Method methodResult = paged.getClass().getMethod("getResults");
            return (List<RequestType>) methodResult.invoke(paged);
        }
        catch (Exception e) {
            // Any failure along the way is logged at error level with only its message, and the
            // method returns null.
            log.error(e.getMessage());
        }
        return null;
    }

}
