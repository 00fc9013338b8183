/*
 * Builds the REST output for a project's category from a Jira ProjectCategory, or returns null
 * when there is none. The category is wrapped in a CategoryModel for the value, and its name
 * becomes the formatted text. HTML is added only when the expand argument asks for html; the
 * two-argument method forwards a null expand. Both input methods always throw a localized error
 * naming the field type, so the category is read-only through this parser.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.category.out.CategoryModel;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.model.value.out.system.ProjectCategoryValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectCategoryValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.AbstractParser;

public class ProjectCategoryParserImpl extends AbstractParser implements ProjectCategoryParser{

    private I18nHelper i18nHelper;

    public ProjectCategoryParserImpl(I18nHelper i18nHelper, TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
    }

    @Override
    public ProjectCategory getValueFromInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public void validateInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public ProjectCategoryValue getOutputModelFromValue(ProjectCategory value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public ProjectCategoryValue getOutputModelFromValue(ProjectCategory value, Field field, String expand) throws Exception {
        ProjectCategoryValueModel projectCategoryOutputModel = null;
        if (value != null) {
            projectCategoryOutputModel = new ProjectCategoryValueModel();
            projectCategoryOutputModel.setValue(getProjectCategoryModel(value));
            projectCategoryOutputModel.setFormatted(value.getName());
            if (UtilsModel.hasExpand(expand, "html")) {
                projectCategoryOutputModel.setHtml(getHtml(projectCategoryOutputModel));
            }
        }
        return projectCategoryOutputModel;
    }

    private CategoryModel getProjectCategoryModel(ProjectCategory projectCategory) {
        return new CategoryModel(projectCategory);
    }

    @Override
    protected String getViewPath() {
        return "/template/field/system/category/rest.vm";
    }

}
