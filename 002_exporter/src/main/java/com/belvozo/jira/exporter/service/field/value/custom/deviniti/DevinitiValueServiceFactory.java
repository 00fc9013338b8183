/*
 * Picks the value service for Deviniti AD-integration custom fields by matching the field type
 * key. Only the reporter user attribute type is mapped, and it goes to the injected
 * ADSyncValueService.
 */
package com.belvozo.jira.exporter.service.field.value.custom.deviniti;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.exporter.service.field.value.custom.ThirdPartyValueServiceFactory;

public class DevinitiValueServiceFactory implements ThirdPartyValueServiceFactory
{
    private final ADSyncValueService adsyncValueService;

    public DevinitiValueServiceFactory( ADSyncValueService adsyncValueService )
    {
        this.adsyncValueService = adsyncValueService;
    }

    @Override
    public ValueService get( CustomField customField )
    {
        // Any exception from the lookup, such as a field whose type is null, is swallowed and
        // returns null, the same result as an unmapped type key.
        try
        {
            return getService( customField );
        }
        catch ( Exception ex )
        {
            return null;
        }
    }

    private ValueService getService( CustomField customField )
    {
        ValueService service = null;
        switch ( customField.getCustomFieldType().getKey() )
        {
            case "com.intenso.jira.plugins.ad-integration-manager:reporter-user-attr-cf":
                service = adsyncValueService;
                break;
        }
        return service;
    }

}
