/*
 * Converts a REST v2 status value from input text to a StatusItem of the given field, and from a
 * StatusItem to a StatusValueModel. Input is resolved only by item text through StatusItemService,
 * scoped to the field cast to StatusField. Validation and parsing each do that lookup, so
 * getValueFromInputModel queries the service twice per call. The output wraps the item in a
 * StatusItemModel, uses its text as the formatted value and adds HTML only for the "html" expand.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItemService;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.listitem.out.StatusItemModel;
import com.belvozo.jira.profields.model.value.in.StatusValueInputModel;
import com.belvozo.jira.profields.model.value.out.StatusValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.StatusValue;

/**
 * Parser StatusValue in the Rest Api v2.
 */
public class StatusParserImpl extends AbstractParser implements StatusParser {

    private I18nHelper i18nHelper;
    /**
     * Resolves item text within one StatusField; both validation and parsing depend on it.
     */
    private StatusItemService statusItemService;

    public StatusParserImpl(I18nHelper i18nHelper, StatusItemService statusItemService, TemplateRenderer templateRenderer) {

        super(templateRenderer);

        this.i18nHelper = i18nHelper;
        this.statusItemService = statusItemService;
    }

    @Override
    public StatusItem getValueFromInputModel(StatusValueInputModel valueInputModel, Field field) throws Exception {

        // Validation runs first, so the null-model check comes before getValue and parseValue only
        // receives text that matches an item.
        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel.getValue(), field);
    }

    @Override
    public void validateInputModel(StatusValueInputModel valueInputModel, Field field) throws Exception {

        if (valueInputModel == null) {

            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        // Any failure in this block ends as the same invalid-status message naming the submitted
        // text. That includes a ClassCastException when the field is not a StatusField, and the
        // not-found ValidationException itself.
        try {

            // A null value is accepted and later parses to a null item, meaning no status.
            if (valueInputModel.getValue() != null) {

                if (statusItemService.getItemByText((StatusField) field, valueInputModel.getValue()) == null) {

                    throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.status.invalid", valueInputModel.getValue()));
                }
            }

        } catch (Exception ex) {

            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.status.invalid", valueInputModel.getValue()));
        }
    }

    @Override
    public StatusValue getOutputModelFromValue(StatusItem value, Field field) throws Exception {

        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public StatusValue getOutputModelFromValue(StatusItem value, Field field, String expand) throws Exception {

        StatusValueModel valueModel = null;

        // A null item yields a null output model rather than an empty one.
        if (value != null) {

            valueModel = new StatusValueModel();

            valueModel.setValue(getStatusItemModel(value));

            valueModel.setFormatted(value.getText());

            if (UtilsModel.hasExpand(expand, "html")) {

                valueModel.setHtml(getHtml(valueModel));
            }

        }

        return valueModel;
    }

    private StatusItemModel getStatusItemModel(StatusItem statusItem) {

        return new StatusItemModel(statusItem);
    }

    /**
     * Private, and catches nothing: it relies on validateInputModel having already checked the
     * field type and the text.
     */
    private StatusItem parseValue(String value, Field field) {

        StatusItem statusItem = null;

        if (value != null) {

            statusItem = statusItemService.getItemByText((StatusField) field, value);
        }

        return statusItem;
    }

    @Override
    protected String getViewPath() {

        return "/template/field/status/rest.vm";
    }
}
