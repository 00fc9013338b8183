/*
 * Turns a stored Long assignee setting into a ProjectAssigneeValue for REST output, with localized
 * display text and optional HTML. Input is not supported: both input methods throw with a
 * localized message that names the field type, so this parser works only in the output direction.
 * The two-argument output method hands off to the three-argument one with a null expand, and HTML
 * is built only when the expand requests it.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.model.value.out.system.ProjectAssigneeValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectAssigneeValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.AbstractParser;

public class ProjectAssigneeParserImpl extends AbstractParser implements ProjectAssigneeParser {

    private I18nHelper i18nHelper;

    public ProjectAssigneeParserImpl(I18nHelper i18nHelper, TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
    }

    @Override
    public Long getValueFromInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public void validateInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public ProjectAssigneeValue getOutputModelFromValue(Long value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public ProjectAssigneeValue getOutputModelFromValue(Long value, Field field, String expand) throws Exception {
        ProjectAssigneeValueModel valueModel = null;
        if (value != null) {
            String assignee;
            if (value.equals(Long.valueOf(2))) {
                assignee = i18nHelper.getText("profields.fields.assignee.lead");
            } else {
                assignee = i18nHelper.getText("profields.fields.assignee.unassignee");
            }
            valueModel = new ProjectAssigneeValueModel();
            valueModel.setValue(value);
            valueModel.setFormatted(assignee);
            if (UtilsModel.hasExpand(expand, "html")) {
                valueModel.setHtml(getHtml(valueModel));
            }
        }
        return valueModel;
    }

    @Override
    protected String getViewPath() {
        return "/template/field/system/assignee/rest.vm";
    }

}
