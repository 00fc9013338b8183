/*
 * Turns one raw field value for one project into HTML-escaped display text for the exported
 * spreadsheet, choosing a formatter by the column's field type. getValue escapes the text that
 * getTextForColumn produces. Value-based formatters cast the raw value and pass through a shared
 * null guard. Project-level types ignore the value and read from the row's project instead.
 * Locale, date patterns and duration formatting come from platform services fetched when the cell
 * is constructed.
 */
package com.belvozo.jira.profields.export.excel;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.APKeys;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.JiraDurationUtils;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import org.apache.commons.lang.StringEscapeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ExcelCell {

    /**
     * These platform services are looked up through ComponentAccessor in the constructor, so each
     * new cell fetches them itself. They supply the current user's locale, the configured date
     * patterns and duration formatting.
     */
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final JiraDurationUtils jiraDurationUtils;
    private final ApplicationProperties applicationProperties;

    /**
     * This is the project of the row the cell belongs to. Project-level field types read their
     * text from it and ignore value.
     */
    private final Project project;
    private final Field column;
    /**
     * Raw field value, possibly null. Its runtime type must match what the formatter for column's
     * type casts to, or building the text throws a ClassCastException.
     */
    private final Object value;

    public ExcelCell(Project project, Field column, Object value) {
        this.project = project;
        this.column = column;
        this.value = value;

        jiraAuthenticationContext = ComponentAccessor.getJiraAuthenticationContext();
        jiraDurationUtils = ComponentAccessor.getJiraDurationUtils();
        applicationProperties = ComponentAccessor.getApplicationProperties();
    }

    /**
     * The text is HTML-escaped because it is written into an HTML page; for example, "R&D" becomes
     * "R&amp;D". A null from getTextForColumn stays null, since commons-lang escapeHtml passes
     * null through.
     */
    public String getValue() {
        return StringEscapeUtils.escapeHtml(getTextForColumn());
    }

    private String getTextForColumn() {
        if (FieldType.TEXT.equals(column.getType())) {
            return getTextValue();
        }
        else if (FieldType.TEXT_MULTIPLE.equals(column.getType())) {
            return getTextValue();
        }
        else if (FieldType.NUMBER.equals(column.getType())) {
            return getNumberValue();
        }
        else if (FieldType.DURATION.equals(column.getType())) {
            return getDurationValue();
        }
        else if (FieldType.DATE.equals(column.getType())) {
            return getDateValue();
        }
        else if (FieldType.DATE_AND_TIME.equals(column.getType())) {
            return getDateTimeValue();
        }
        else if (FieldType.USER.equals(column.getType())) {
            return getUserValue();
        }
        else if (FieldType.USER_MULTIPLE.equals(column.getType())) {
            return getUserMultiValue();
        }
        else if (FieldType.PROJECT.equals(column.getType())) {
            return getProjectValue();
        }
        else if (FieldType.PROJECT_MULTIPLE.equals(column.getType())) {
            return getProjectMultiValue();
        }
        else if (FieldType.CUMULATIVE.equals(column.getType())) {
            return getCumulativeValue();
        }
        else if (FieldType.SCRIPT.equals(column.getType())) {
            return getScriptValue();
        }
        else if (FieldType.PROJECT_NAME.equals(column.getType())) {
            // From here through PROJECT_AVATAR the text comes from the row's project, so these
            // columns are filled even when value is null.
            return getProjectNameValue(project);
        }
        else if (FieldType.PROJECT_KEY.equals(column.getType())) {
            return getProjectKeyValue(project);
        }
        else if (FieldType.PROJECT_TYPE.equals(column.getType())) {
            return getProjectTypeValue(project);
        }
        else if (FieldType.PROJECT_URL.equals(column.getType())) {
            return getProjectUrlValue(project);
        }
        else if (FieldType.PROJECT_LEAD.equals(column.getType())) {
            return getProjectLeadValue(project);
        }
        else if (FieldType.PROJECT_ASSIGNEE.equals(column.getType())) {
            return getProjectAssigneeValue(project);
        }
        else if (FieldType.PROJECT_CATEGORY.equals(column.getType())) {
            return getProjectCategoryValue(project);
        }
        else if (FieldType.PROJECT_CREATION.equals(column.getType())) {
            return getProjectCreationValue(project);
        }
        else if (FieldType.PROJECT_DESCRIPTION.equals(column.getType())) {
            return getDescriptionValue(project);
        }
        else if (FieldType.PROJECT_AVATAR.equals(column.getType())) {
            return getProjectAvatarValue(project);
        }
        else if (FieldType.STATUS.equals(column.getType())) {
            return getStatusValue();
        }
        else if (FieldType.PRIORITY.equals(column.getType())) {
            return getPriorityValue();
        }
        else if (FieldType.LIST.equals(column.getType())) {
            return getListValue();
        }
        else if (FieldType.LIST_MULTIPLE.equals(column.getType())) {
            return getListMultiValue();
        }
        else if (FieldType.LIST_EXTERNAL.equals(column.getType())) {
            return getListValue();
        }
        else if (FieldType.LIST_EXTERNAL_MULTIPLE.equals(column.getType())) {
            return getListMultiValue();
        }
        return null;
    }

    private String getProjectAvatarValue(Project project) {
        return "";
    }

    private String getDescriptionValue(Project project) {
        return project.getDescription();
    }

    private String getProjectCreationValue(Project project) {
        return ""; //TODO -> implement
    }

    private String getProjectCategoryValue(Project project) {
        // A project may have no category, so a missing one gives empty text instead of a
        // NullPointerException.
        return project.getProjectCategory() != null ? project.getProjectCategory().getName() : "";
    }

    private String getProjectAssigneeValue(Project project) {
        return ""; // TODO --> implement
    }

    private String getProjectLeadValue(Project p) {
        return p.getProjectLead() != null ? p.getProjectLead().getDisplayName() : "";
    }

    private String getProjectUrlValue(Project p) {
        return p.getUrl() != null ? p.getUrl() : "";
    }

    private String getProjectTypeValue(Project p) {
        // Unlike the lead, URL and category getters, this returns null rather than empty text when
        // the project has no type key.
        return p.getProjectTypeKey() == null ? null : p.getProjectTypeKey().getKey();
    }

    private String getProjectKeyValue(Project p) {
        return p.getKey();
    }

    private String getProjectNameValue(Project p) {
        return p.getName();
    }

    /**
     * Casts value to a list of ListItem and joins their texts with a bare comma; for example,
     * items "Red" and "Blue" give "Red,Blue". An empty list gives empty text.
     */
    private String getListMultiValue() {
        return getValue((value) -> ((List<ListItem>)value).stream()
                .map(ListItem::getText)
                .collect(Collectors.joining(",")));
    }

    /**
     * Also serves LIST_EXTERNAL columns; value must be a single ListItem.
     */
    private String getListValue() {
        return getValue((value) -> ((ListItem)value).getText());
    }

    private String getStatusValue() {
        return getValue((value) -> ((StatusItem)value).getText());
    }

    private String getPriorityValue() {
        return getValue((value) -> ((PriorityItem)value).getText());
    }

    private String getScriptValue() {
        return getValue(String::valueOf);
    }

    private String getCumulativeValue() {
        return getValue(String::valueOf);
    }

    /**
     * Joins the names of the listed projects with commas, keeping list order.
     */
    private String getProjectMultiValue() {
        return getValue((value) -> ((List<Project>)value).stream()
                .map(Project::getName)
                .collect(Collectors.joining(",")));
    }

    private String getProjectValue() {
        return getValue((value) -> ((Project)value).getName());
    }

    /**
     * Joins users' display names with commas, for example "User A,User B".
     */
    private String getUserMultiValue() {
        return getValue((value) -> ((List<ApplicationUser>)value).stream()
                .map(ApplicationUser::getDisplayName)
                .collect(Collectors.joining(",")));
    }

    private String getUserValue() {
        return getValue((value) -> ((ApplicationUser)value).getDisplayName());
    }

    private String getDateTimeValue() {
        return getValue((value) -> {
            // A new SimpleDateFormat is built on every call from the configured date-time picker
            // pattern and the user's locale. SimpleDateFormat is not thread-safe, so a local
            // instance keeps calls independent.
            final SimpleDateFormat sdf = new SimpleDateFormat(applicationProperties.getDefaultBackedString(APKeys.JIRA_DATE_TIME_PICKER_JAVA_FORMAT), jiraAuthenticationContext.getLocale());
            return sdf.format(value);
        });
    }

    /**
     * Works like getDateTimeValue but uses the date-only picker pattern.
     */
    private String getDateValue() {
        return getValue((value) -> {
            final SimpleDateFormat sdf = new SimpleDateFormat(applicationProperties.getDefaultBackedString(APKeys.JIRA_DATE_PICKER_JAVA_FORMAT), jiraAuthenticationContext.getLocale());
            return sdf.format(value);
        });
    }

    private String getDurationValue() {
        // value must be a Long; JiraDurationUtils renders it in short form for the user's locale.
        return getValue((value) -> String.valueOf(jiraDurationUtils.getShortFormattedDuration((Long)value, jiraAuthenticationContext.getLocale())));
    }

    /**
     * Uses the value's toString, so numbers are not formatted with locale-specific separators
     * here.
     */
    private String getNumberValue() {
        return getValue(String::valueOf);
    }

    private String getTextValue() {
        return getValue(String::valueOf);
    }

    /**
     * Every value-based formatter goes through this guard, so a null value yields empty text and
     * the cast inside function is never reached.
     */
    private String getValue(Function<Object,String> function) {
        return value == null ? "" : function.apply(value);
    }

}
