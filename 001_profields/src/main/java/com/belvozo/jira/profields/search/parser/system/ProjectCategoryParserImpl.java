/*
 * Resolves a search input to project categories through the ProjectManager by treating it both as
 * a category id and as a category name. Hits merge in a set and come back as a list, or as null
 * when neither lookup matched.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProjectCategoryParserImpl implements ProjectCategoryParser {

    private I18nHelper i18nHelper;
    private ProjectManager projectManager;

    public ProjectCategoryParserImpl(I18nHelper i18nHelper, ProjectManager projectManager) {
        this.i18nHelper = i18nHelper;
        this.projectManager = projectManager;
    }

    @Override
    public List<ProjectCategory> inputToObject(String value, Field field) throws Exception {
        try {
            List<ProjectCategory> list = new ArrayList<>();
            //set not allow duplicate
            Set<ProjectCategory> set = new HashSet<>();
            if (value != null) {
                // Both lookups run for every non-null value; for "10000" the id lookup may match
                // and a category literally named "10000" would also be added, giving up to two
                // entries.
                fillByKey(set, value);
                fillByName(set, value);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid", value));
        }
    }

    private void fillByKey(Set<ProjectCategory> set, String value) {
        try {
            // A non-numeric value such as "Backend" makes Long.valueOf throw; the empty catch
            // turns that into no id match so the name lookup can still succeed.
            ProjectCategory projectCategory = projectManager.getProjectCategoryObject(Long.valueOf(value));
            if (projectCategory != null) set.add(projectCategory);
        } catch (Exception ex) {}
    }

    private void fillByName(Set<ProjectCategory> set, String value) {
        try {
            ProjectCategory projectCategory = projectManager.getProjectCategoryObjectByName(value);
            if (projectCategory != null) set.add(projectCategory);
        } catch (Exception ex) {}
    }

}
