/*
 * Wraps a project's description string in a ProjectDescriptionValue for REST responses. The string
 * is used unchanged for both the value and the formatted text, so no formatting or escaping
 * happens here. A null description yields a null result, and HTML is rendered only when the expand
 * argument requests html. Input through this parser is refused: both input methods throw a
 * localized message naming the field type.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.model.value.out.system.ProjectDescriptionValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectDescriptionValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.AbstractParser;

public class ProjectDescriptionParserImpl extends AbstractParser implements ProjectDescriptionParser {

    private I18nHelper i18nHelper;

    public ProjectDescriptionParserImpl(I18nHelper i18nHelper, TemplateRenderer templateRenderer) {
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
    public ProjectDescriptionValue getOutputModelFromValue(String value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public ProjectDescriptionValue getOutputModelFromValue(String value, Field field, String expand) throws Exception {
        ProjectDescriptionValueModel valueModel = null;
        if (value != null) {
            valueModel = new ProjectDescriptionValueModel();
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
        return "/template/field/system/description/rest.vm";
    }

}
