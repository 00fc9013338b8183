package com.belvozo.jira.exporter.service.field.value.custom.nfeed;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.exporter.service.field.value.custom.ThirdPartyValueServiceFactory;

/**
 * The type Nfeed value service factory.
 */
public class NFeedValueServiceFactory implements ThirdPartyValueServiceFactory {
    private final DateValueService dateValueService;
    private final UserValueService userValueService;
    private final StandardValueService standardValueService;

    /**
     * Instantiates a new Nfeed value service factory.
     *
     * @param dateValueService     the date value service
     * @param userValueService     the user value service
     * @param standardValueService the standard value service
     */
    public NFeedValueServiceFactory(DateValueService dateValueService,
                                    UserValueService userValueService,
                                    StandardValueService standardValueService) {
        this.dateValueService = dateValueService;
        this.userValueService = userValueService;
        this.standardValueService = standardValueService;
    }

    /**
     * Gets date value service.
     *
     * @return the date value service
     */
    public DateValueService getDateValueService() {
        return dateValueService;
    }

    /**
     * Gets user value service.
     *
     * @return the user value service
     */
    public UserValueService getUserValueService() {
        return userValueService;
    }

    /**
     * Gets standard value service.
     *
     * @return the standard value service
     */
    public StandardValueService getStandardValueService() {
        return standardValueService;
    }

    /**
     * Exceptions while resolving the type key are swallowed and reported as null, so callers
     * cannot tell a failure from an unknown type.
     */
    @Override
    public ValueService get(CustomField customField) {
        try{
            return getService(customField);
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Both the date and datetime types map to the date service. The user type key maps to the
     * standard service, so getUserValueService is not reached from this switch. Unknown keys
     * return null.
     */
    private ValueService getService(CustomField customField){
        ValueService valueService=null;
        switch (customField.getCustomFieldType().getKey()) {
            case "com.valiantys.jira.plugins.SQLFeed:nfeed-date-customfield-type":
                valueService = getDateValueService();
                break;
            case "com.valiantys.jira.plugins.SQLFeed:nfeed-datetime-customfield-type":
                valueService = getDateValueService();
                break;
            case "com.valiantys.jira.plugins.SQLFeed:com.valiantys.jira.plugins.sqlfeed.customfield.type":
                valueService = getStandardValueService();
                break;
            case "com.valiantys.jira.plugins.SQLFeed:nfeed-standard-customfield-type":
                valueService = getStandardValueService();
                break;
            case "com.valiantys.jira.plugins.SQLFeed:com.valiantys.jira.plugins.sqlfeed.user.customfield.type":
                valueService = getStandardValueService();
                break;
        }
        return valueService;
    }
}
