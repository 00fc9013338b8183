package com.belvozo.jira.profields.integrity.checker;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.integrity.Check;

import java.util.ArrayList;
import java.util.List;

import net.java.ao.Entity;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.BooleanNode;
import org.codehaus.jackson.node.IntNode;
import org.codehaus.jackson.node.NullNode;
import org.codehaus.jackson.node.TextNode;

/**
 * An integrity checker for an AO table.
 *
 */
public abstract class IntegrityChecker {

    protected static final String I18N_PREFIX = "profields.integrity.service.check.";

    // MESSAGES
    public static final String MESSAGE_CELL = "cell";

    public static final String MESSAGE_EMPTY = "is.empty";

    public static final String MESSAGE_IS_NULL = "is.null";

    public static final String MESSAGE_IS_NOT_NULL = "is.not.null";

    public static final String MESSAGE_CUSTOMFIELD_NOT_FOUND = "custom.field.not.found";

    public static final String MESSAGE_JIRA_FIELD_NOT_FOUND = "jira.field.not.found";

    public static final String MESSAGE_PROJECT_NOT_FOUND = "project.not.found";

    public static final String MESSAGE_ROLE_NOT_FOUND = "role.not.found";

    public static final String MESSAGE_MAX_LENGTH = "max.length";

    public static final String MESSAGE_EXCEPTION = "exception";

    public static final String MESSAGE_JSON_PROPERTY = "json.property";

    public static final String MESSAGE_INVALID_JSON = "invalid.json";

    private static final String JSON_PROPERTY_TEMPLATE = "%s (%s)";

    private List<Check> checks;

    protected final I18nHelper i18nHelper;

    protected final CustomFieldManager customFieldManager;

    protected final ProjectRoleManager projectRoleManager;

    protected final FieldManager fieldManager;

    protected final ProjectManager projectManager;

    /**
     * Specific checks by table.
     */
    public abstract void run();

    /**
     * Collaborators come from the static ComponentAccessor, so a subclass can only be built where
     * Jira components are reachable.
     */
    protected IntegrityChecker() {
        checks = new ArrayList<>();

        i18nHelper = ComponentAccessor.getJiraAuthenticationContext().getI18nHelper();
        customFieldManager = ComponentAccessor.getCustomFieldManager();
        projectRoleManager = ComponentAccessor.getOSGiComponentInstanceOfType(ProjectRoleManager.class);
        fieldManager = ComponentAccessor.getFieldManager();
        projectManager = ComponentAccessor.getProjectManager();
    }

    /**
     * Get i18n general.
     * @param key key
     * @return text
     */
    protected String getText(String key) {
        // All message keys are relative; the shared prefix is added here, so "is.null" resolves as
        // "profields.integrity.service.check.is.null".
        return i18nHelper.getText(I18N_PREFIX + key);
    }

    /**
     * Get i18n.
     * @param key key
     * @param param1 param 1
     * @return text
     */
    protected String getText(String key, String param1) {
        return i18nHelper.getText(I18N_PREFIX + key, param1);
    }

    /**
     * Get i18n.
     * @param key key
     * @param param1 param 1
     * @param param2 param 2
     * @return text
     */
    protected String getText(String key, String param1, String param2) {
        return i18nHelper.getText(I18N_PREFIX + key, param1, param2);
    }

    /**
     * Get i18n.
     * @param key key
     * @param param1 param 1
     * @param param2 param 2
     * @param param3 param 3
     * @return text
     */
    protected String getText(String key, String param1, String param2, String param3) {
        return i18nHelper.getText(I18N_PREFIX + key, param1, param2, param3);
    }

    /**
     * Get i18n.
     * @param key key
     * @param param1 param 1
     * @param param2 param 2
     * @param param3 param 3
     * @param param4 param 4
     * @return text
     */
    protected String getText(String key, String param1, String param2, String param3, String param4) {
        return i18nHelper.getText(I18N_PREFIX + key, param1, param2, param3, param4);
    }

    /**
     * Get general message to checks with throwable.
     * @param throwableMessage throwable message
     * @param message field message
     * @return message for checks
     */
    protected String messageException(String throwableMessage, String message) {
        return getText(MESSAGE_EXCEPTION, throwableMessage, message);
    }

    /**
     * Get general message to checks with throwable.
     * @param throwable throwable
     * @param message field message
     * @return message for checks
     */
    protected String messageException(Throwable throwable, String message) {
        return getText(MESSAGE_EXCEPTION, throwable.getMessage(), message);
    }

    /**
     * Every check message names the row ID. A null column name is passed on unchanged for
     * row-level exceptions.
     */
    protected String messageCell(Entity entity, String columnName) {
        return getText(MESSAGE_CELL, String.valueOf(entity.getID()), columnName);
    }

    /**
     * Get message with json property.
     * @param property property for add to message.
     * @param message message.
     * @return merged message.
     */
    protected String addJsonPropertyToMessage(String property, String message) {
        // Appends the JSON property in parentheses, e.g. message "cell X" with property "query"
        // gives "cell X (query)".
        return String.format(JSON_PROPERTY_TEMPLATE, message, property);
    }

    /**
     * Add check.
     * @param check instance of check to register an error in checks.
     */
    protected void addCheck(Check check) {
        this.checks.add(check);
    }

    /**
     * Add check only with message.
     * @param text text or message.
     */
    protected void addCheck(String text) {
        this.addCheck(new Check(text));
    }

    /**
     * Add check with throwable.
     * @param ex throwable.
     * @param message message.
     */
    protected void addCheckException(Throwable ex, String message) {
        this.addCheck(new Check(messageException(ex, message), ex));
    }

    /**
     * Add check with throwable, invalid json exception.
     * @param ex throwable.
     * @param message message.
     */
    protected void addCheckInvalidJsonException(Throwable ex, String message) {
        this.addCheck(new Check(messageException(getText(MESSAGE_INVALID_JSON), message), ex));
    }

    /**
     * Check number node in a json string.
     * @param jsonNode JSON node.
     * @param key key.
     * @param message message.
     * @return value.
     */
    protected Long checkNumberNode(JsonNode jsonNode, String key, String message) {
        // A missing key makes get return null. Since null is neither NullNode nor IntNode, an
        // absent property is reported as a bad property, while an explicit JSON null is quietly
        // accepted.
        JsonNode number = jsonNode.get(key);
        // Only IntNode counts as a number; a long, decimal or quoted number is reported as a bad
        // property and gives null.
        if (number instanceof NullNode || number instanceof IntNode) {
            if (number.getNumberValue() != null) {
                return number.getNumberValue().longValue();
            }
        } else {
            addCheck(getText(MESSAGE_JSON_PROPERTY, key, message));
        }

        return null;
    }

    /**
     * Check text node in a json string.
     * @param jsonNode JSON node.
     * @param key key.
     * @param message message.
     * @return value.
     */
    protected String checkTextNode(JsonNode jsonNode, String key, String message) {
        // An absent key is reported as a bad property; an explicit JSON null returns null without
        // a report.
        JsonNode text = jsonNode.get(key);
        if (text instanceof NullNode || text instanceof TextNode) {
            if (text.getTextValue() != null) {
                return text.getTextValue();
            }
        } else {
            addCheck(getText(MESSAGE_JSON_PROPERTY, key, message));
        }

        return null;
    }

    /**
     * Check boolean node in a json string.
     * @param jsonNode JSON node.
     * @param key key.
     * @param message message.
     * @return value.
     */
    protected Boolean checkBooleanNode(JsonNode jsonNode, String key, String message) {
        JsonNode bool = jsonNode.get(key);
        // An explicit JSON null is accepted here. Its boolean value is returned rather than null,
        // so callers must not read the return as "value absent".
        if (bool instanceof NullNode || bool instanceof BooleanNode) {
            return bool.getBooleanValue();
        } else {
            addCheck(getText(MESSAGE_JSON_PROPERTY, key, message));
        }

        return null;
    }

    /**
     * Check not null.
     * @param object object.
     * @param message message.
     */
    protected void checkNotNull(Object object, String message) {
        if (object == null) {
            addCheck(getText(MESSAGE_IS_NULL, message));
        }
    }

    /**
     * Check null.
     * @param object object.
     * @param message message.
     */
    protected void checkNull(Object object, String message) {
        if (object != null) {
            addCheck(getText(MESSAGE_IS_NOT_NULL, message));
        }
    }

    /**
     * Check custom field id exists.
     * @param customFieldId customFieldId.
     * @param message message.
     */
    protected void checkCustomField(Long customFieldId, String message) {
        // Null ids are allowed here; only an id that is present but not found is reported.
        if (customFieldId != null && customFieldManager.getCustomFieldObject(customFieldId) == null) {
            System.out.println("Here: " + getChecks().size());
            addCheck(getText(MESSAGE_CUSTOMFIELD_NOT_FOUND, String.valueOf(customFieldId), message));
        }
    }

    /**
     * Check jira field id exists.
     * @param jiraFieldId jira field id.
     * @param message message.
     */
    protected void checkJiraField(String jiraFieldId, String message) {
        if (jiraFieldId != null) {
            if (fieldManager.getField(jiraFieldId) == null) {
                addCheck(getText(MESSAGE_JIRA_FIELD_NOT_FOUND, String.valueOf(jiraFieldId), message));
            }
        }
    }

    /**
     * Check roleId exists.
     * @param roleId role id.
     * @param message message.
     */
    protected void checkRole(Long roleId, String message) {
        // role id 1 is accepted without looking it up
        if (roleId != null && roleId != 1L && projectRoleManager.getProjectRole(roleId) == null) {
            addCheck(getText(MESSAGE_ROLE_NOT_FOUND, String.valueOf(roleId), message));
        }
    }

    /**
     * Check projectId exists.
     * @param projectId project id.
     * @param message message.
     */
    protected void checkProject(Long projectId, String message) {
        if (projectId != null && projectManager.getProjectObj(projectId) == null) {
            addCheck(getText(MESSAGE_PROJECT_NOT_FOUND, String.valueOf(projectId), message));
        }
    }

    /**
     * Check max length.
     * @param text string.
     * @param maxLength max length.
     * @param message message.
     */
    protected void checkMaxLength(String text, int maxLength, String message) {
        // Null text is never reported here; pair this with checkNotNull when a value is required.
        // The message carries the actual and the allowed length.
        if (text != null && text.length() > maxLength) {
            addCheck(getText(MESSAGE_MAX_LENGTH,
                    String.valueOf(text.length()),
                    String.valueOf(maxLength),
                    message));
        }
    }

    /**
     * Check empty.
     * @param text string.
     * @param message message.
     */
    protected void checkEmpty(String text, String message) {
        // Only the zero-length string counts; whitespace-only text is not reported as empty.
        if (text != null && text.length() == 0) {
            addCheck(getText(MESSAGE_EMPTY,
                    message));
        }
    }

    /**
     * Returns the live list, so callers see and share later additions.
     */
    public List<Check> getChecks() {
        return checks;
    }
}
