/*
 * Turns a stored project URL string into its REST output model, and refuses every attempt to read
 * one from REST input. Both input methods throw a localized exception that names the field's type,
 * so this value is read-only through this API. On output the same string fills both the raw and
 * the formatted properties. HTML is rendered through the base parser only when the caller asked
 * for the html expansion.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.model.value.out.system.ProjectURLValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectURLValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.AbstractParser;

public class ProjectURLParserImpl extends AbstractParser implements ProjectURLParser {

    private I18nHelper i18nHelper;

    public ProjectURLParserImpl(I18nHelper i18nHelper, TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
    }

    /**
     * Always throws; the message key takes the field type's name as its argument.
     */
    @Override
    public String getValueFromInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public void validateInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public ProjectURLValue getOutputModelFromValue(String value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public ProjectURLValue getOutputModelFromValue(String value, Field field, String expand) throws Exception {

        // Stays null for a null value, so a missing URL yields a null result rather than an empty
        // model.
        ProjectURLValueModel valueModel = null;

        if (value != null) {
            valueModel = new ProjectURLValueModel();
            valueModel.setValue(value);
            // A URL needs no formatting, so the formatted text equals the stored one.
            valueModel.setFormatted(value);

            // The two-argument overload passes a null expand, which never asks for HTML.
            if (UtilsModel.hasExpand(expand, "html")) {
                valueModel.setHtml(getHtml(valueModel));
            }
        }
        return valueModel;
    }

    @Override
    protected String getViewPath() {
        return "/template/field/system/url/rest.vm";
    }

}
