package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.model.value.out.ScriptValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ScriptValue;

/**
 * Parser ScriptValue in the Rest Api v2.
 */
public class ScriptParserImpl extends AbstractParser implements ScriptParser {

    private I18nHelper i18nHelper;

    public ScriptParserImpl(I18nHelper i18nHelper, TemplateRenderer templateRenderer) {

        super(templateRenderer);

        this.i18nHelper = i18nHelper;
    }

    /**
     * You can not paste values to the field script in the Rest Api, a forced error occurs.
     * @param valueInputModel The FakeValueInputModel model.
     * @param field The Script field.
     * @return A String with the value.
     * @throws Exception A forced error occurs.
     */
    @Override
    public String getValueFromInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {

        // Script values cannot be written through the REST API, so reading from an input model
        // always throws; the message names the field type.
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public void validateInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {

        // Validation always fails for the same reason, so a script field is rejected before any
        // parse step runs.
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public ScriptValue getOutputModelFromValue(String value, Field field) throws Exception {

        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public ScriptValue getOutputModelFromValue(String value, Field field, String expand) throws Exception {

        ScriptValueModel valueModel = null;

        // Output is only supported: the raw string is both the value and its formatted text, and a
        // null value gives null.
        if (value != null) {

            valueModel = new ScriptValueModel();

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

        return "/template/field/script/rest.vm";
    }
}
