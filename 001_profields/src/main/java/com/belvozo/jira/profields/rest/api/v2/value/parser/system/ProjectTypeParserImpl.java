/*
 * Turns a project type key into a ProjectTypeValue for REST output. Unlike the other project
 * parsers here, it needs ProjectTypeManager to look the key up and wrap the found ProjectType in a
 * ProjectTypeModel for the value. The formatted text is the key string itself, not the type's
 * name. A null key gives null, HTML is added only when the expand asks for html, and both input
 * methods throw a localized message naming the field type.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.atlassian.jira.project.type.ProjectType;
import com.atlassian.jira.project.type.ProjectTypeKey;
import com.atlassian.jira.project.type.ProjectTypeManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.project.out.ProjectTypeModel;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.model.value.out.system.ProjectTypeValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectTypeValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.AbstractParser;

public class ProjectTypeParserImpl extends AbstractParser implements ProjectTypeParser {

    private I18nHelper i18nHelper;
    /**
     * Used only to resolve keys to ProjectType objects when the value is built.
     */
    private ProjectTypeManager projectTypeManager;

    public ProjectTypeParserImpl(I18nHelper i18nHelper, ProjectTypeManager projectTypeManager, TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
        this.projectTypeManager = projectTypeManager;
    }

    @Override
    public ProjectTypeKey getValueFromInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public void validateInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public ProjectTypeValue getOutputModelFromValue(ProjectTypeKey value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public ProjectTypeValue getOutputModelFromValue(ProjectTypeKey value, Field field, String expand) throws Exception {
        ProjectTypeValueModel valueModel = null;
        if (value != null) {
            valueModel = new ProjectTypeValueModel();
            valueModel.setValue(getProjectTypeModel(value));
            // Uses the raw key text, so the formatted text is the key, such as "software",
            // whatever the type's display name is.
            valueModel.setFormatted(value.getKey());
            if (UtilsModel.hasExpand(expand, "html")) {
                valueModel.setHtml(getHtml(valueModel));
            }
        }
        return valueModel;
    }

    private ProjectTypeModel getProjectTypeModel(ProjectTypeKey projectTypeKey) {
        // An unknown key makes getOrNull return null, and that null is passed to ProjectTypeModel
        // as it is.
        ProjectType type = projectTypeManager.getByKey(projectTypeKey).getOrNull();
        return new ProjectTypeModel(type);
    }

    @Override
    protected String getViewPath() {
        return "/template/field/system/type/rest.vm";
    }

}
