/*
 * Chooses the ValueService that extracts a custom field's value for export. get first offers the
 * field to each third-party factory in a fixed order and takes the first non-null service. Only if
 * no factory claims the field does it switch on the Jira custom field type key to pick a built-in
 * service, and any unlisted key falls back to DefaultValueService. All services and factories come
 * in through the constructor and are kept in final fields, so the built-in services handed out are
 * the same instances on every call. Any exception raised during selection is swallowed and turned
 * into a null result.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.exporter.service.field.value.custom.deviniti.DevinitiValueServiceFactory;
import com.belvozo.jira.exporter.service.field.value.custom.jiraservicedesk.JiraServiceDeskValueServiceFactory;
import com.belvozo.jira.exporter.service.field.value.custom.jirasoftware.JiraSoftwareValueServiceFactory;
import com.belvozo.jira.exporter.service.field.value.custom.nfeed.NFeedValueServiceFactory;
import com.belvozo.jira.exporter.service.field.value.custom.powercustomfields.PowerCustomFieldsValueServiceFactory;
import com.belvozo.jira.exporter.service.field.value.custom.profields.ProfieldsValueServiceFactory;
import com.belvozo.jira.exporter.service.field.value.custom.scriptrunner.ScriptRunnerValueServiceFactory;
import com.belvozo.jira.exporter.service.field.value.custom.xray.XrayValueServiceFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class CustomFieldValueServiceFactory {

    private final JiraSoftwareValueServiceFactory jiraSoftwareValueServiceFactory;
    private final JiraServiceDeskValueServiceFactory jiraServiceDeskValueServiceFactory;
    private final ProfieldsValueServiceFactory profieldsValueServiceFactory;
    private final ScriptRunnerValueServiceFactory scriptRunnerValueServiceFactory;
    private final PowerCustomFieldsValueServiceFactory powerCustomFieldsValueServiceFactory;
    private final NFeedValueServiceFactory nFeedValueServiceFactory;
    private final DefaultValueService defaultValueService;
    private final DateValueService dateValueService;
    private final DateTimeValueService dateTimeValueService;
    private final UserValueService userValueService;
    private final DecimalNumberValueService decimalNumberValueService;
    private final UsersValueService usersValueService;
    private final DevinitiValueServiceFactory devinitiValueServiceFactory;
    private final XrayValueServiceFactory xrayValueServiceFactory;
    private final GroupValueService groupValueService;
    private final GroupsValueService groupsValueService;

    /**
     * Each collaborator is stored exactly as given with no null check; a null factory would fail
     * only when getThirdPartyValueService calls it, and get would then return null.
     */
    public CustomFieldValueServiceFactory(JiraSoftwareValueServiceFactory jiraSoftwareValueServiceFactory,
            JiraServiceDeskValueServiceFactory jiraServiceDeskValueServiceFactory,
            ProfieldsValueServiceFactory profieldsValueServiceFactory,
            ScriptRunnerValueServiceFactory scriptRunnerValueServiceFactory,
            PowerCustomFieldsValueServiceFactory powerCustomFieldsValueServiceFactory,
            NFeedValueServiceFactory nFeedValueServiceFactory,
            DefaultValueService defaultValueService,
            DateValueService dateValueService,
            DateTimeValueService dateTimeValueService,
            DecimalNumberValueService decimalNumberValueService,
            UserValueService userValueService,
            UsersValueService usersValueService,
            DevinitiValueServiceFactory devinitiValueServiceFactory,
            XrayValueServiceFactory xrayValueServiceFactory,
            GroupValueService groupValueService,
            GroupsValueService groupsValueService) {
        this.jiraSoftwareValueServiceFactory = jiraSoftwareValueServiceFactory;
        this.jiraServiceDeskValueServiceFactory = jiraServiceDeskValueServiceFactory;
        this.profieldsValueServiceFactory = profieldsValueServiceFactory;
        this.scriptRunnerValueServiceFactory = scriptRunnerValueServiceFactory;
        this.powerCustomFieldsValueServiceFactory = powerCustomFieldsValueServiceFactory;
        this.nFeedValueServiceFactory = nFeedValueServiceFactory;
        this.defaultValueService = defaultValueService;
        this.decimalNumberValueService = decimalNumberValueService;
        this.usersValueService = usersValueService;
        this.dateValueService = dateValueService;
        this.dateTimeValueService = dateTimeValueService;
        this.userValueService = userValueService;
        this.devinitiValueServiceFactory = devinitiValueServiceFactory;
        this.xrayValueServiceFactory = xrayValueServiceFactory;
        this.groupValueService = groupValueService;
        this.groupsValueService = groupsValueService;
    }

    public ValueService get(CustomField customField) {
        // Returns null instead of throwing when selection fails, for example when
        // getCustomFieldType() or a third-party factory throws, so callers must be ready for a
        // null service.
        try {
            return getService(customField);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * These getters let callers use a built-in service directly and skip key-based selection;
     * getService also picks its built-ins through them.
     */
    public DefaultValueService getDefaultValueService() {
        return defaultValueService;
    }

    public DateValueService getDateValueService() {
        return dateValueService;
    }

    public DateTimeValueService getDateTimeValueService() {
        return dateTimeValueService;
    }

    public DecimalNumberValueService getDecimalNumberValueService() {
        return decimalNumberValueService;
    }

    public UserValueService getUserValueService() {
        return userValueService;
    }

    public UsersValueService getUsersValueService() {
        return usersValueService;
    }

    public GroupValueService getGroupValueService() {
        return groupValueService;
    }

    public GroupsValueService getGroupsValueService() {
        return groupsValueService;
    }

    /**
     * Third-party factories take priority over the type-key switch, so a factory that claims a
     * field whose key is, say, datepicker overrides DateValueService for that field.
     */
    private ValueService getService(CustomField customField) {
        ValueService service = getThirdPartyValueService(customField);
        if (service == null) {
            // Keys must match Jira's built-in type keys exactly: a ...:float field gets
            // DecimalNumberValueService, while a ...:textfield field falls to the default branch.
            // A null custom field type throws here, and get turns that into null.
            switch (customField.getCustomFieldType().getKey()) {
                case "com.atlassian.jira.plugin.system.customfieldtypes:datepicker":
                    service = getDateValueService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:datetime":
                    service = getDateTimeValueService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:userpicker":
                    service = getUserValueService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:multiuserpicker":
                    service = getUsersValueService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:float":
                    service = getDecimalNumberValueService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:grouppicker":
                    service = getGroupValueService();
                    break;
                case "com.atlassian.jira.plugin.system.customfieldtypes:multigrouppicker":
                    service = getGroupsValueService();
                    break;
                // Every key not listed, including any third-party type that no factory claimed,
                // gets the generic DefaultValueService, so an unrecognised key still ends up with
                // a service.
                default:
                    service = getDefaultValueService();
                    break;
            }
        }
        return service;
    }

    /**
     * The list is rebuilt on each call and walked in declaration order. Because the stream is
     * lazy, findFirst stops calling factories as soon as one returns a service, so a field claimed
     * by two factories goes to the earlier one, for example Jira Software before Xray.
     */
    private ValueService getThirdPartyValueService(CustomField customField) {
        List<ThirdPartyValueServiceFactory> thirdPartyValueServiceFactories = Arrays.asList(
                jiraSoftwareValueServiceFactory,
                jiraServiceDeskValueServiceFactory,
                profieldsValueServiceFactory,
                scriptRunnerValueServiceFactory,
                powerCustomFieldsValueServiceFactory,
                nFeedValueServiceFactory,
                devinitiValueServiceFactory,
                xrayValueServiceFactory);
        
        // Yields null when every factory declines, which is the signal for getService to fall back
        // to the type-key switch.
        return thirdPartyValueServiceFactories.stream()
                .map(factory -> factory.get(customField))
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);
    }

}
