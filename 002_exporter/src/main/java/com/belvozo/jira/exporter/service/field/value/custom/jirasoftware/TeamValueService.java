/*
 * Converts an issue's team custom field value into a TeamModel of id and title. The value is used
 * only when its runtime class name equals the DefaultTeam constant exactly. The id comes from
 * getId, and the title comes from getTitle on the object that getDescription returns, all read by
 * reflection.
 */
package com.belvozo.jira.exporter.service.field.value.custom.jirasoftware;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.TeamModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * The type Team value service.
 */
public class TeamValueService implements ValueService {

    private static final String COM_ATLASSIAN_RM_TEAMS_CORE_TEAM_DATA_DEFAULT_TEAM = "com.atlassian.rm.teams.core.team.data.DefaultTeam";

    @Override
    public TeamModel getValue(Issue issue, Field field) {
        TeamModel teamModel = new TeamModel();
        Object value = issue.getCustomFieldValue((CustomField) field);
        if (isDefaultTeamClass(value))
            teamModel = createTeamModelByValue(value);

        return teamModel;
    }

    /**
     * The class name is compared as a string, so a subclass or proxy of the team class does not
     * match and yields an empty TeamModel.
     */
    private boolean isDefaultTeamClass(Object value) {
        return Objects.nonNull(value)
                && COM_ATLASSIAN_RM_TEAMS_CORE_TEAM_DATA_DEFAULT_TEAM.equals(value.getClass().getName());
    }

    private TeamModel createTeamModelByValue(final Object value) {

        String id;
        String title;

        try {
            Method getId = value.getClass().getMethod("getId");
            Object resultGetId = getId.invoke(value);

            Method getDescription = value.getClass().getMethod("getDescription");
            Object resultGetDescription = getDescription.invoke(value);

            // getTitle is looked up on the description object's own class, so a null description
            // throws here and is caught below.
            Method getTitle = resultGetDescription.getClass().getMethod("getTitle");
            Object resultGetTitle = getTitle.invoke(resultGetDescription);

            title = (String) resultGetTitle;
            // getId must return a Long, so id 42 becomes "42"; any other type fails the cast and
            // falls to the catch.
            id = String.valueOf((Long) resultGetId);

            return new TeamModel(id, title);
        } catch (Exception e) {
            return new TeamModel();
        }

    }
}
