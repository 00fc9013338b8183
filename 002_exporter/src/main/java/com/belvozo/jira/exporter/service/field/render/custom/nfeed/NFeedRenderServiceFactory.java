/*
 * Chooses a renderer for a custom field by matching the exact key of its field type against five
 * hard-coded keys. The date and datetime keys get the shared date renderer. The user, standard and
 * generic keys all get the HTML-stripping text renderer from this package. Renderers are injected
 * once through the constructor, and every field of a matching type receives the same instance. Any
 * other key, and any exception raised while reading the type or key, ends as null from get.
 */
package com.belvozo.jira.exporter.service.field.render.custom.nfeed;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.render.DateRenderService;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.custom.ThirdPartyRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.custom.UsersRenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeedRenderServiceFactory implements ThirdPartyRenderServiceFactory {
    private Logger log = LoggerFactory.getLogger(this.getClass());

    private final DateRenderService dateRenderService;
    private final UsersRenderService usersRenderService;
    private final TextRenderService textRenderService;

    public NFeedRenderServiceFactory(DateRenderService dateRenderService,
                                     UsersRenderService userRenderService,
                                     TextRenderService textRenderService){
        this.dateRenderService = dateRenderService;
        this.usersRenderService = userRenderService;
        this.textRenderService = textRenderService;
    }

    public UsersRenderService getUsersRenderService(){ return usersRenderService;}

    public DateRenderService getDateRenderService(){ return dateRenderService;}

    public TextRenderService getTextRenderService(){ return textRenderService;}

    @Override
    public RenderService get(CustomField customField) {
        // A null field, a field whose type is null, or a null key all land in the catch and return
        // null, because switching on a null String throws NullPointerException. Callers therefore
        // cannot tell a failed lookup from an unsupported type.
        try {
            return getService(customField);
        }catch (Exception ex){
            return null;
        }
    }

    private RenderService getService(CustomField customField) {
        RenderService service = null;

        // Matching is exact and case-sensitive, so a key that differs by one character falls
        // through every case and leaves service null.
        switch (customField.getCustomFieldType().getKey()) {
            case "com.valiantys.jira.plugins.SQLFeed:nfeed-date-customfield-type":
                service = getDateRenderService();
                break;
            case "com.valiantys.jira.plugins.SQLFeed:nfeed-datetime-customfield-type":
                service = getDateRenderService();
                break;
            case "com.valiantys.jira.plugins.SQLFeed:com.valiantys.jira.plugins.sqlfeed.user.customfield.type":
                service = getTextRenderService();
                break;
            case "com.valiantys.jira.plugins.SQLFeed:nfeed-standard-customfield-type":
                service = getTextRenderService();
                break;
            case "com.valiantys.jira.plugins.SQLFeed:com.valiantys.jira.plugins.sqlfeed.customfield.type":
                service = getTextRenderService();
                break;
        }

        return service;
    }
}
