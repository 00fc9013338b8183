/*
 * Chooses the renderer for a Jira custom field in two stages. First, seven add-on specific
 * factories are asked in a fixed order, and the first non-null answer wins. If none claims the
 * field, the field type's key selects one of the built-in renderers, and any unrecognised key gets
 * DefaultRenderService. All renderers and factories are injected once through the constructor and
 * shared. The public get wraps the whole lookup so that any failure comes back as null rather than
 * an exception.
 */
package com.belvozo.jira.exporter.service.field.render.custom;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.render.DateRenderService;
import com.belvozo.jira.exporter.service.field.render.DateTimeRenderService;
import com.belvozo.jira.exporter.service.field.render.DecimalNumberRenderService;
import com.belvozo.jira.exporter.service.field.render.GroupRenderService;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.UserRenderService;
import com.belvozo.jira.exporter.service.field.render.custom.jiraservicedesk.JiraServiceDeskRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.custom.jirasoftware.JiraSoftwareRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.custom.nfeed.NFeedRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.custom.powercustomfields.PowerCustomFieldsRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.custom.profields.ProfieldsRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.custom.scriptrunner.ScriptRunnerRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.custom.xray.XrayRenderServiceFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomFieldRenderServiceFactory {
    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Add-on factories, consulted before the built-in type switch. Each returns null for fields it
     * does not handle.
     */
    private final JiraSoftwareRenderServiceFactory jiraSoftwareRenderServiceFactory;
    private final JiraServiceDeskRenderServiceFactory jiraServiceDeskRenderServiceFactory;
    private final ProfieldsRenderServiceFactory profieldsRenderServiceFactory;
    private final ScriptRunnerRenderServiceFactory scriptRunnerRenderServiceFactory;
    private final PowerCustomFieldsRenderServiceFactory powerCustomFieldsRenderServiceFactory;
    private final NFeedRenderServiceFactory nFeedRenderServiceFactory;
    private final XrayRenderServiceFactory xrayRenderServiceFactory;

    /**
     * Built-in renderers chosen by the type-key switch in getService, also exposed through the
     * public getters.
     */
    private final DefaultRenderService defaultRenderService;
    private final DecimalNumberRenderService decimalNumberRenderService;
    private final DateRenderService dateRenderService;
    private final DateTimeRenderService dateTimeRenderService;
    private final UserRenderService userRenderService;
    private final UsersRenderService usersRenderService;
    private final GroupRenderService groupRenderService;
    private final GroupsRenderService groupsRenderService;
    private final CascadingSelectRenderService cascadingSelectRenderService;

    /**
     * The parameter order differs from the field order, so match arguments to fields by name when
     * adding a collaborator.
     */
    public CustomFieldRenderServiceFactory(JiraSoftwareRenderServiceFactory jiraSoftwareRenderServiceFactory,
                                           JiraServiceDeskRenderServiceFactory jiraServiceDeskRenderServiceFactory,
                                           ProfieldsRenderServiceFactory profieldsRenderServiceFactory,
                                           ScriptRunnerRenderServiceFactory scriptRunnerRenderServiceFactory,
                                           PowerCustomFieldsRenderServiceFactory powerCustomFieldsRenderServiceFactory,
                                           NFeedRenderServiceFactory nFeedRenderServiceFactory,
                                           XrayRenderServiceFactory xrayRenderServiceFactory,
                                           UserRenderService userRenderService,
                                           DecimalNumberRenderService decimalNumberRenderService,
                                           UsersRenderService usersRenderService,
                                           DateRenderService dateRenderService,
                                           DateTimeRenderService dateTimeRenderService,
                                           DefaultRenderService defaultRenderService,
                                           CascadingSelectRenderService cascadingSelectRenderService,
                                           GroupRenderService groupRenderService,
                                           GroupsRenderService groupsRenderService) {
        this.jiraSoftwareRenderServiceFactory = jiraSoftwareRenderServiceFactory;
        this.jiraServiceDeskRenderServiceFactory = jiraServiceDeskRenderServiceFactory;
        this.profieldsRenderServiceFactory = profieldsRenderServiceFactory;
        this.scriptRunnerRenderServiceFactory = scriptRunnerRenderServiceFactory;
        this.powerCustomFieldsRenderServiceFactory = powerCustomFieldsRenderServiceFactory;
        this.nFeedRenderServiceFactory = nFeedRenderServiceFactory;
        this.xrayRenderServiceFactory = xrayRenderServiceFactory;
        this.decimalNumberRenderService = decimalNumberRenderService;
        this.dateRenderService = dateRenderService;
        this.dateTimeRenderService = dateTimeRenderService;
        this.userRenderService = userRenderService;
        this.usersRenderService = usersRenderService;
        this.groupRenderService = groupRenderService;
        this.groupsRenderService = groupsRenderService;
        this.defaultRenderService = defaultRenderService;
        this.cascadingSelectRenderService = cascadingSelectRenderService;
    }

    /**
     * Any exception during lookup is swallowed and turned into null, whether it comes from a
     * third-party factory or from reading the field's type. Callers must therefore handle a null
     * service.
     */
    public RenderService get(CustomField customField){
        try{
            return getService(customField);
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Returns the same injected instance that getService hands out for datepicker fields.
     */
    public DateRenderService getDateRenderService() {
        return dateRenderService;
    }

    public DateTimeRenderService getDateTimeRenderService(){
        return dateTimeRenderService;
    }

    public UserRenderService getUserRenderService(){
        return userRenderService;
    }

    public UsersRenderService getUsersRenderService(){
        return usersRenderService;
    }

    /**
     * The fallback renderer used for every type key not listed in getService.
     */
    public DefaultRenderService getDefaultRenderService(){
        return defaultRenderService;
    }

    public DecimalNumberRenderService getDecimalNumberRenderService(){
        return decimalNumberRenderService;
    }

    public CascadingSelectRenderService getCascadingSelectRenderService(){
        return cascadingSelectRenderService;
    }

    public GroupRenderService getGroupRenderService() {
        return groupRenderService;
    }

    public GroupsRenderService getGroupsRenderService(){
        return groupsRenderService;
    }

    /**
     * A datetime field that no add-on factory claims resolves to DateTimeRenderService. A
     * multiuserpicker field resolves to UsersRenderService.
     */
    private RenderService getService(CustomField customField){
        RenderService service = getThirdPartyRenderService(customField);
        if(service == null) {
            // Keys are compared as exact strings, so a custom type with a similar but different
            // key still falls to the default.
            switch (customField.getCustomFieldType().getKey()){
                case "com.atlassian.jira.plugin.system.customfieldtypes:datepicker":
                    service = getDateRenderService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:datetime":
                    service = getDateTimeRenderService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:userpicker":
                    service = getUserRenderService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:multiuserpicker":
                    service = getUsersRenderService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:float":
                    service = getDecimalNumberRenderService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:cascadingselect":
                    service = getCascadingSelectRenderService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:grouppicker":
                    service = getGroupRenderService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:multigrouppicker":
                    service = getGroupsRenderService();
                    break;
                // Types outside this list, for example text fields, go to DefaultRenderService.
                // That renderer turns the raw value, or each element of a list value, into text
                // with toString.
                default:
                    service = getDefaultRenderService();
                    break;
            }
        }
        return service;
    }

    private RenderService getThirdPartyRenderService(CustomField customField){
        // The list order sets the precedence: if two factories both return a service for the same
        // field, the earlier one is used.
        List<ThirdPartyRenderServiceFactory> thirdPartyRenderServiceFactories = Arrays.asList(jiraSoftwareRenderServiceFactory,
                jiraServiceDeskRenderServiceFactory,
                profieldsRenderServiceFactory,
                scriptRunnerRenderServiceFactory,
                powerCustomFieldsRenderServiceFactory,
                nFeedRenderServiceFactory,
                xrayRenderServiceFactory);
        // Streams are lazy, so findFirst stops at the first non-null service, and the factories
        // after it are never called for that field.
        return thirdPartyRenderServiceFactories.stream()
                .map(thirdPartyRenderServiceFactory -> thirdPartyRenderServiceFactory.get(customField))
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);
    }
}
