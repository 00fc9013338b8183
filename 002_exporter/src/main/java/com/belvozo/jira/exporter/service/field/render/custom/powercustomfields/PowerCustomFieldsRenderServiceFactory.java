/*
 * Chooses a renderer for a custom field by exact match on the key of its field type, covering nine
 * keys. The interval key goes to the duration renderer. Six options keys (checkbox, single select,
 * multi select, radio, single autocomplete and plain options) go to OptionListRenderService. The
 * regex and script keys go to the TextRenderService of the parent render package, not the
 * HTML-stripping one in the nfeed package. Unknown keys give null, and get turns any exception
 * during lookup into null as well.
 */
package com.belvozo.jira.exporter.service.field.render.custom.powercustomfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.render.DurationTimeTrackingRenderService;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.TextRenderService;
import com.belvozo.jira.exporter.service.field.render.custom.ThirdPartyRenderServiceFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerCustomFieldsRenderServiceFactory implements ThirdPartyRenderServiceFactory {
    private Logger log = LoggerFactory.getLogger(this.getClass());

    private final DurationTimeTrackingRenderService durationTimeTrackingRenderService;
    private final OptionListRenderService optionListRenderService;
    private final TextRenderService textRenderService;

    /**
     * Arguments are stored without null checks, so a null renderer would be returned for its keys
     * exactly like an unsupported type. Each instance is shared by every field of a matching type.
     */
    public PowerCustomFieldsRenderServiceFactory(DurationTimeTrackingRenderService durationTimeTrackingRenderService, OptionListRenderService optionListRenderService, TextRenderService textRenderService) {
        this.durationTimeTrackingRenderService = durationTimeTrackingRenderService;
        this.optionListRenderService = optionListRenderService;
        this.textRenderService = textRenderService;
    }

    @Override
    public RenderService get(CustomField customField) {
        // A null field, null type or null key throws inside getService and comes back as null, the
        // same result as an unsupported key.
        try {
            return getService(customField);
        }catch (Exception ex){
            return null;
        }
    }

    public DurationTimeTrackingRenderService getDurationTimeTrackingRenderService() {
        return durationTimeTrackingRenderService;
    }

    public OptionListRenderService getOptionListRenderService() {
        return optionListRenderService;
    }

    public TextRenderService getTextRenderService() {
        return textRenderService;
    }

    private RenderService getService(CustomField customField) {
        RenderService service = null;
        // A key outside the nine cases leaves service null.
        switch (customField.getCustomFieldType().getKey()) {
            case "com.keplerrominfo.jira.plugins.keplercf:intervalcf":
                service = getDurationTimeTrackingRenderService();
                break;
            // All six options variants, single- or multi-valued, share one renderer, which joins
            // the values with ", " for Excel and PDF and lists them separately for CSV.
            case "com.keplerrominfo.jira.plugins.keplercf:sil-options-checkbox-cf":
                service = getOptionListRenderService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:sil-options-single-select-cf":
                service = getOptionListRenderService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:sil-options-multi-select-cf":
                service = getOptionListRenderService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:sil-options-radio-cf":
                service = getOptionListRenderService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:single-ac-sil-options-cf":
                service = getOptionListRenderService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:sil-options-cf":
                service = getOptionListRenderService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:regexcf":
                service = getTextRenderService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:silscriptcf":
                service = getTextRenderService();
                break;
        }

        return service;
    }

}
