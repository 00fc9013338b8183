package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.value.in.ProjectMultiValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ProjectValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class provides methods to parse project multiple select fields
 */
public class ProjectMultipleParserImpl extends AbstractParser implements ProjectMultipleParser{

    // I18N
    private I18nHelper i18nHelper;

    // Project parser
    private ProjectParser projectParser;


    /**
     * Autowired constructor
     * @param i18nHelper Autowired I18NHelper
     * @param projectParser Autowired project parser
     * @param templateRenderer Autowired template renderer
     */
    public ProjectMultipleParserImpl(I18nHelper i18nHelper,
                                     ProjectParser projectParser,
                                     TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
        this.projectParser = projectParser;
    }


    /**
     * Return An array of projects from input model
     * @param valueInputModel An input model from a field value
     * @param field The field that use de current input
     * @return A array of jira projects
     * @throws Exception
     */
    @Override
    public List<Project> getValueFromInputModel(ProjectMultiValueInputModel valueInputModel,
                                                Field field) throws Exception {
        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel.getValue());
    }

    /**
     * Valdiate model input
     * @param valueInputModel An input model from a field value
     * @param field field The field that use de current input
     * @throws Exception
     */
    @Override
    public void validateInputModel(ProjectMultiValueInputModel valueInputModel, Field field) throws Exception {
        if (valueInputModel == null) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        // Validate every project
        if (valueInputModel.getValue() != null) {
            // A null project list is left to parseValue, which returns null for it.
            for(String projectValue : valueInputModel.getValue()) {
                ((ProjectParserImpl)projectParser).validateStringProject(projectValue);
            }
        }
    }


    /**
     * Return several project field value in model format
     * @param value An array of project values
     * @param field The field that use de current field
     * @param expand The parameters added for optional format
     * @return An array of project field value in model format
     * @throws Exception
     */
    @Override
    public List<ProjectValue> getOutputModelFromValue(List<Project> value,
                                                      Field field, String expand) throws Exception {
        List<ProjectValue> projectMultipleValue = null;

        if(value != null) {
            projectMultipleValue = new ArrayList<ProjectValue>();
            // Null projects are skipped, so the output can be shorter than the input, and each
            // entry is rendered with the same expand value.
            for(Project project : value) {
                if(project != null) {
                    projectMultipleValue.add(projectParser.getOutputModelFromValue(project, field, expand));
                }
            }
        }

        return projectMultipleValue;
    }

    /**
     * Return several project field value in model format
     * @param value An array of project values
     * @param field The field that use de current field
     * @return An array of project field value in model format
     * @throws Exception
     */
    @Override
    public List<ProjectValue> getOutputModelFromValue(List<Project> value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }


    /**
     * Parse an array of project values
     * @param value Arrays of project name
     * @return Arrays of jira projects
     * @throws Exception
     */
    private List<Project> parseValue(List<String> value) throws Exception {
        Set<Project> projects = null;

        if(value != null) {
            projects = new HashSet<Project>();
            for (String projectValue : value) {
                // The cast ties this parser to ProjectParserImpl, because parseValue and
                // validateStringProject are not part of the ProjectParser interface.
                Project project = ((ProjectParserImpl)projectParser).parseValue(projectValue);
                if(project != null) {
                    // Unresolved names are dropped, and the set collapses duplicates, so order is
                    // not kept.
                    projects.add(project);
                }
            }
        }

        // A null input gives null, while an empty input gives an empty list.
        return projects == null ? null : new ArrayList<>(projects);
    }



    /**
     * Return the template renderer path
     */
    @Override
    protected String getViewPath() {
        return "/template/field/project-multi/rest.vm";
    }

}
