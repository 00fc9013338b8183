/*
 * Builds a UserModel from the issue's assignee, along with a translated default name for display.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.model.field.UserModel;

public class AssigneeUserValueService implements ValueService {

    /**
     * The text for this key is looked up on every call and set as the default name, whether or not
     * the issue has an assignee.
     */
    private final String DEFAULT_ASSIGNEE_I18N_KEY = "exporter.field.assignee.default";

    private I18nHelper i18nHelper;

    public AssigneeUserValueService(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    @Override
    public UserModel getValue(Issue issue, Field field) {

        UserModel model = new UserModel();

        model.setUser(issue.getAssignee());
        model.setDefaultName(i18nHelper.getText(DEFAULT_ASSIGNEE_I18N_KEY));

        return model;
    }
}
