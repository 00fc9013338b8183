/*
 * Resolves a query value to Jira projects by trying it as a project key, a project name and a
 * numeric id through ProjectManager, with each hit going into one HashSet. inputToObjectWithValues
 * also adds the projects the project value service returns for the value and field. The set
 * collapses a project found by more than one route, and the result comes back as a list, or null
 * when nothing matched. Value-service errors are logged and ignored; other failures are reported
 * as a ValidationException.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.value.service.ValueServiceFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class ProjectParserImpl implements ProjectParser {

    private static final Logger LOGGER = Logger.getLogger(ProjectParserImpl.class);

    private I18nHelper i18nHelper;
    private ProjectManager projectManager;
    private ValueServiceFactory valueServiceFactory;

    public ProjectParserImpl(I18nHelper i18nHelper, ProjectManager projectManager,
            ValueServiceFactory valueServiceFactory) {
        this.i18nHelper = i18nHelper;
        this.projectManager = projectManager;
        this.valueServiceFactory = valueServiceFactory;
    }

    @Override
    public List<Project> inputToObject(String value, Field field) throws Exception {
        try {
            List<Project> list = new ArrayList<>();
            Set<Project> set = new HashSet<>();
            if (value != null) {
                // All three lookups run on every value, so a value that is one project's name and
                // another project's id returns both projects.
                fillByKey(set, value);
                fillByName(set, value);
                fillById(set, value);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.project.invalid", value));
        }
    }

    @Override
    public List<Project> inputToObjectWithValues(String value, Field field) throws Exception {
        try {
            List<Project> list = new ArrayList<>();
            Set<Project> set = new HashSet<>();
            if (value != null) {
                fillByKey(set, value);
                fillByName(set, value);
                fillById(set, value);
                // Runs last and only adds to the set, so a store failure never removes the key,
                // name or id matches.
                fillByValueInProjects(set, value, field);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.project.invalid", value));
        }
    }

    private void fillByKey(Set<Project> set, String value) {
        Project project = projectManager.getProjectObjByKey(value);
        if (project != null) {
            set.add(project);
        }
    }

    private void fillByName(Set<Project> set, String value) {
        Project project = projectManager.getProjectObjByName(value);
        if (project != null) {
            set.add(project);
        }
    }

    private void fillById(Set<Project> set, String value) {
        try {
            // For the value ABC, Long.valueOf throws NumberFormatException, which is caught below
            // so the key and name matches still stand; for 10000 the project with that id, if any,
            // is added.
            Project project = projectManager.getProjectObj(Long.valueOf(value));
            if (project != null) {
                set.add(project);
            }
        } catch (Exception e) {
            // Value is not a numeric project id
        }
    }

    private void fillByValueInProjects(Set<Project> set, String value, Field field) {
        List<Project> list = getProjectsInProjectValue(value, field);
        if (list != null && !list.isEmpty()) {
            set.addAll(list);
        }
    }

    private List<Project> getProjectsInProjectValue(String value, Field field) {
        try {
            return getProjectsInStore(value, field);
        } catch (Exception e) {
            // Logs only the message; the null return makes the caller skip adding.
            LOGGER.error(e.getMessage());
            return null;
        }
    }
    
    private List<Project> getProjectsInStore(String value, Field field) throws Exception {
		return valueServiceFactory.getProjectValueService().getValues(value, field);
	}
}
