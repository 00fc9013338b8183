/*
 * Converts a REST v2 project value from an input string to a Jira Project, and from a Project to a
 * ProjectValueModel for output. getValueFromInputModel validates first and only then resolves, so
 * parseValue gets strings that validateStringProject has already accepted. Both use the same
 * lookup order: project key, then project name, then numeric project id. The output wraps the
 * project in a ProjectModel, uses its name as the formatted text and adds rendered HTML with
 * avatar URLs only when the expand holds "html".
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.avatar.out.ProjectAvatarSizeModel;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.in.ProjectValueInputModel;
import com.belvozo.jira.profields.model.value.out.ProjectValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ProjectValue;

public class ProjectParserImpl extends AbstractParser implements ProjectParser{

    /**
     * Supplies the localized message for every ValidationException raised here.
     */
    private I18nHelper i18nHelper;
    private ProjectManager projectManager;

    public ProjectParserImpl(I18nHelper i18nHelper, ProjectManager projectManager, TemplateRenderer templateRenderer) {

        super(templateRenderer);

        this.i18nHelper = i18nHelper;
        this.projectManager = projectManager;
    }

    @Override
    public Project getValueFromInputModel(ProjectValueInputModel valueInputModel, Field field) throws Exception {

        // Validation must come first: it rejects a null model before getValue is called, and it
        // ensures that a non-null string resolves to some project.
        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel.getValue());
    }

    @Override
    public void validateInputModel(ProjectValueInputModel valueInputModel, Field field) throws Exception {

        if (valueInputModel == null) {

            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        validateStringProject(valueInputModel.getValue());
    }

    /**
     * A null value passes and means no project. Because && short-circuits, the id lookup runs only
     * when key and name both miss. For example, "10200" that is neither a key nor a name is parsed
     * to id 10200, while "ABC" reaching parseLong throws NumberFormatException, which the catch
     * turns into the same invalid-project error. The inner ValidationException is caught and
     * rethrown too, so callers see one message whatever the cause.
     */
    public void validateStringProject(String projectValue) {

        try {

            if (projectValue != null) {

                if (projectManager.getProjectObjByKey(projectValue) == null
                        && projectManager.getProjectObjByName(projectValue) == null
                        && projectManager.getProjectObj(Long.parseLong(projectValue)) == null) {

                    throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.project.invalid", projectValue));
                }
            }

        } catch (Exception ex) {

            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.project.invalid", projectValue));
        }
    }

    @Override
    public ProjectValue getOutputModelFromValue(Project value, Field field) throws Exception {

        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public ProjectValue getOutputModelFromValue(Project value, Field field, String expand) throws Exception {

        // Stays null for a null project, so the output holds no value rather than an empty model.
        ProjectValueModel valueModel = null;

        if (value != null) {

            valueModel = new ProjectValueModel();

            valueModel.setValue(getProjectModel(value));

            valueModel.setFormatted(value.getName());

            if (UtilsModel.hasExpand(expand, "html")) {

                // The avatar sizes come from the ProjectModel set just above, so setValue must run
                // before this line.
                ProjectAvatarSizeModel projectAvatarSizeModel = valueModel.getValue().getAvatarUrls();
                valueModel.setHtml(getHtml(valueModel, projectAvatarSizeModel));
            }
        }

        return valueModel;
    }

    private ProjectModel getProjectModel(Project project) {

        return new ProjectModel(project, "avatar");
    }

    /**
     * Uses the same key, name, id order as validation. Nothing is caught here, so a string that is
     * not a key or name and is not numeric makes parseLong throw; getValueFromInputModel avoids
     * this by validating first.
     */
    public Project parseValue(String value) {

        Project project = null;

        if (value != null) {

            project = projectManager.getProjectObjByKey(value);

            if (project == null) {

                project = projectManager.getProjectObjByName(value);

                if (project == null) {

                    project = projectManager.getProjectObj(Long.parseLong(value));
                }
            }
        }

        return project;
    }

    @Override
    protected String getViewPath() {

        return "/template/field/project/rest.vm";
    }
}
