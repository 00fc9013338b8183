/*
 * Passes REST v2 text values through unchanged in both directions. The input string is returned as
 * is after a null-model check. An output string becomes a TextValueModel whose value and formatted
 * text are that same string, with HTML added only for the "html" expand.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.value.in.TextValueInputModel;
import com.belvozo.jira.profields.model.value.out.TextValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.TextValue;

/**
 * Parser TextValue in the Rest Api v2.
 */
public class TextParserImpl extends AbstractParser implements TextParser {

    private I18nHelper i18nHelper;

    public TextParserImpl(I18nHelper i18nHelper, TemplateRenderer templateRenderer) {

        super(templateRenderer);

        this.i18nHelper = i18nHelper;
    }

    @Override
    public String getValueFromInputModel(TextValueInputModel valueInputModel, Field field) throws Exception {

        validateInputModel(valueInputModel, field);
        // May be null; no length or content rule is applied to the text.
        return valueInputModel.getValue();
    }

    @Override
    public void validateInputModel(TextValueInputModel valueInputModel, Field field) throws Exception {

        // Only the wrapper is checked, so a model holding a null value is accepted and yields
        // null.
        if (valueInputModel == null) {

            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }
    }

    @Override
    public TextValue getOutputModelFromValue(String value, Field field) throws Exception {

        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public TextValue getOutputModelFromValue(String value, Field field, String expand) throws Exception {

        TextValueModel valueModel = null;

        // A null string gives a null model, while an empty string still produces a model with an
        // empty value and empty formatted text.
        if (value != null) {

            valueModel = new TextValueModel();

            valueModel.setValue(value);

            valueModel.setFormatted(value);

            if (UtilsModel.hasExpand(expand, "html")) {

                valueModel.setHtml(getHtml(valueModel));
            }
        }

        return valueModel;
    }

    @Override
    protected String getViewPath() {

        return "/template/field/text/rest.vm";
    }
}
