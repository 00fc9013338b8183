/*
 * Produces the REST output model for a project key string, copying the key into both the value and
 * the formatted text. A null key gives a null result instead of an empty model. The three-argument
 * output method does the work, and the two-argument form forwards with a null expand. Setting a
 * key through this parser is not supported: both input methods throw a localized message naming
 * the field type.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.model.value.out.system.ProjectKeyValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectKeyValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.AbstractParser;

public class ProjectKeyParserImpl extends AbstractParser implements ProjectKeyParser {

    private I18nHelper i18nHelper;

    public ProjectKeyParserImpl(I18nHelper i18nHelper, TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
    }

    @Override
    public String getValueFromInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public void validateInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public ProjectKeyValue getOutputModelFromValue(String value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public ProjectKeyValue getOutputModelFromValue(String value, Field field, String expand) throws Exception {
        ProjectKeyValueModel valueModel = null;
        if (value != null) {
            valueModel = new ProjectKeyValueModel();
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
        return "/template/field/system/key/rest.vm";
    }

}
