/*
 * Matches a search input against the key strings of every project type known to the
 * ProjectTypeManager. The matching key is returned in a single-element list, or null is returned
 * when no type matches or the input is null. Errors raised during the lookup become a
 * ValidationException with a localized message.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.atlassian.jira.project.type.ProjectType;
import com.atlassian.jira.project.type.ProjectTypeKey;
import com.atlassian.jira.project.type.ProjectTypeManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProjectTypeParserImpl implements ProjectTypeParser {

    private I18nHelper i18nHelper;
    private ProjectTypeManager projectTypeManager;

    public ProjectTypeParserImpl(I18nHelper i18nHelper, ProjectTypeManager projectTypeManager) {
        this.i18nHelper = i18nHelper;
        this.projectTypeManager = projectTypeManager;
    }

    @Override
    public List<ProjectTypeKey> inputToObject(String value, Field field) throws Exception {
        try {
            List<ProjectTypeKey> list = new ArrayList<>();
            //set not allow duplicate
            Set<ProjectTypeKey> set = new HashSet<>();
            if (value != null) {
                fillByKey(set, value);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid", value));
        }
    }

    private void fillByKey(Set<ProjectTypeKey> set, String value) {
        List<ProjectType> projectTypes = projectTypeManager.getAllProjectTypes();
        for (ProjectType projectType : projectTypes) {
            // Comparison is exact and case-sensitive, so "Software" does not match a key
            // "software". Types with a null key are skipped, and the loop stops at the first hit,
            // so the result holds at most one key.
            if (projectType.getKey() != null && projectType.getKey().getKey().equals(value)) {
                set.add(projectType.getKey());
                break;
            }
        }
    }

}
