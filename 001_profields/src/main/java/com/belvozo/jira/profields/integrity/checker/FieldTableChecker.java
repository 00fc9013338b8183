/*
 * Validates every row of the field table: run hands each stored field to a consumer that checks
 * its columns for nulls, lengths, a known type and an existing custom field, then parses the
 * FIELD_DATA JSON and applies rules chosen by the field type. Each problem is appended as a Check
 * to the inherited list instead of being thrown, so one pass collects all findings. List parents
 * are looked up through the field manager, and external-list connections through the connection
 * manager. Exceptions raised while checking a row are caught inside the consumer, so none escapes
 * to run.
 */
package com.belvozo.jira.profields.integrity.checker;

import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.ao.v2.connection.ConnectionMgr;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.api.field.FieldType;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Checks the integrity of the field table.
 */
public class FieldTableChecker extends IntegrityChecker {

    /**
     * These are key suffixes; getText prefixes each with the shared integrity i18n prefix before
     * the lookup.
     */
    protected static final String MESSAGE_FIELD_TYPE_NOT_FOUND = "field.type.not.found";
    protected static final String MESSAGE_QUERY_STARTS = "field.query";
    private static final String MESSAGE_PARENT_NOT_FOUND = "field.parent.not.found";
    private static final String MESSAGE_INCORRECT_PARENT = "field.parent.incorrect";
    private static final String MESSAGE_CONNECTION_NOT_FOUND = "field.connection.not.found";

    /**
     * Property names read from the FIELD_DATA JSON object; which of them are required depends on
     * the branch checkData picks for the field type.
     */
    protected static final String JSON_ROLE_ID = "roleId";
    protected static final String JSON_JIRA_FIELD_ID = "fieldId";
    protected static final String JSON_SCRIPT = "code";
    protected static final String JSON_PARENT_ID = "parentId";
    protected static final String JSON_CUSTOM_IDS = "customIds";
    protected static final String JSON_QUERY = "query";
    protected static final String JSON_CONNECTION_ID = "connectionId";

    /**
     * The trailing space is part of the match, so a query must begin with the word SELECT and a
     * space, in any letter case.
     */
    public static final String QUERY_STARTS_PREFIX = "SELECT ";

    protected final FieldMgr fieldMgr;
    protected final ConnectionMgr connectionMgr;

    public FieldTableChecker(FieldMgr fieldMgr, ConnectionMgr connectionMgr) {
        this.fieldMgr = fieldMgr;
        this.connectionMgr = connectionMgr;
    }

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Held in a field so run can pass it to fieldMgr.each. Each column's message is rebuilt from
     * the row ID and column name before that column's checks, so findings name the cell. An
     * exception stops the remaining checks for that row only and is recorded without a column
     * name.
     */
    protected Consumer<AOField> aoFieldConsumer = aoField -> {
        try {
            String message = messageCell(aoField, "ID");

            checkNotNull(aoField.getID(), message);

            message = messageCell(aoField, "FIELD_NAME");
            checkNotNull(aoField.getName(), message);
            checkMaxLength(aoField.getName(), 50, message);
            // Only a zero-length name is reported here; checkEmpty skips null, which checkNotNull
            // has already reported.
            checkEmpty(aoField.getName(), message);

            message = messageCell(aoField, "DESCRIPTION");
            checkMaxLength(aoField.getDescription(), 250, message);

            message = messageCell(aoField, "FIELD_TYPE");
            checkNotNull(aoField.getType(), message);
            checkMaxLength(aoField.getType(), 50, message);
            checkType(aoField.getType(), message);

            message = messageCell(aoField, "CUSTOMFIELD_ID");
            checkCustomField(aoField.getCustomFieldId(), message);

            message = messageCell(aoField, "FIELD_DATA");
            checkNotNull(aoField.getData(), message);
            checkEmpty(aoField.getData(), message);

            // Null and empty data were reported above and are not parsed; whitespace-only data
            // such as "  " passes both checks and is also not parsed.
            if (!StringUtils.isBlank(aoField.getData())) {
                checkData(aoField.getType(), aoField.getData(), message);
            }
        } catch (Exception ex) {
            addCheckException(ex, messageCell(aoField, null));
        }
    };

    @Override
    public void run() {
        this.fieldMgr.each(aoFieldConsumer);
    }

    private void checkType(String type, String message) {
        if (!FieldType.isValidKey(type)) {
            addCheck(getText(MESSAGE_FIELD_TYPE_NOT_FOUND, type, message));
        }
    }

    /**
     * The role id is checked for every type, then at most one type-specific branch runs; types
     * outside these four groups get no further data checks. A parse failure is reported with the
     * invalid-JSON text instead of the exception's own message.
     */
    private void checkData(String type, String data, String message) {
        try {
            JsonNode jsonNode = getJson(data);

            checkRole(checkRoleId(jsonNode, message), message);

            if (isCumulativeType(type)) {
                checkCumulativeField(jsonNode, message);
            } else if (isScriptField(type)) {
                checkScript(jsonNode, message);
            } else if (isListInternalField(type)) {
                checkInternalListField(message, jsonNode);
            } else if (isListExternalField(type)) {
                checkExternalListField(message, jsonNode);
            }
        } catch (JsonParseException jsonEx) {
            addCheckInvalidJsonException(jsonEx, message);
        } catch (Exception ex) {
            addCheckException(ex, message);
        }
    }

    /**
     * The query is checked even when the connection id is missing or not an integer, so both
     * problems are reported together; only a present id is looked up.
     */
    private void checkExternalListField(String message, JsonNode jsonNode) {
        Long connectionId = checkConnectionId(jsonNode, message);
        checkQuery(jsonNode, message);
        if (connectionId == null) return;
        AOConnection aoConnection = this.connectionMgr.get(connectionId.intValue());
        if (aoConnection == null) {
            addCheck(getText(MESSAGE_CONNECTION_NOT_FOUND, String.valueOf(connectionId), addJsonPropertyToMessage(JSON_CONNECTION_ID, message)));
        }
    }

    /**
     * parentId is optional here, but when given it must name an existing field that is itself LIST
     * or LIST_MULTIPLE; for example, a parent of type TEXT is reported with TEXT as the found type
     * and both list types as expected.
     */
    private void checkInternalListField(String message, JsonNode jsonNode) {
        checkCustomIds(jsonNode, message);

        Long parentId = checkParentId(jsonNode, message);

        if (parentId == null) return;

        message = addJsonPropertyToMessage(JSON_PARENT_ID, message);
        AOField aoField = this.fieldMgr.get(parentId.intValue());
        if (aoField == null) {
            addCheck(getText(MESSAGE_PARENT_NOT_FOUND, String.valueOf(parentId), message));
        } else if (!isListInternalField(aoField.getType())) {
            addCheck(getText(MESSAGE_INCORRECT_PARENT, aoField.getType(), FieldType.LIST.name() + ", " + FieldType.LIST_MULTIPLE.name(), message));
        }
    }

    /**
     * Stops when no id is available, because checkJiraFieldId has already reported that case.
     */
    private void checkCumulativeField(JsonNode jsonNode, String message) {
        String jiraFieldId = checkJiraFieldId(jsonNode, message);

        if (jiraFieldId == null) return;

        message = addJsonPropertyToMessage(JSON_JIRA_FIELD_ID, message);

        checkJiraField(jiraFieldId, message);
    }

    /**
     * readTree throws JsonParseException for malformed text, which checkData catches separately
     * from other failures.
     */
    protected JsonNode getJson(String data) throws IOException {
        return mapper.readTree(data);
    }

    /**
     * A missing roleId key is reported by checkNumberNode, while an explicit JSON null returns
     * null and skips the role lookup.
     */
    protected Long checkRoleId(JsonNode jsonNode, String message) {
        return checkNumberNode(jsonNode, JSON_ROLE_ID,  message);
    }

    protected Long checkParentId(JsonNode jsonNode, String message) {
        return checkNumberNode(jsonNode, JSON_PARENT_ID, message);
    }

    protected Boolean checkCustomIds(JsonNode jsonNode, String message) {
        return checkBooleanNode(jsonNode, JSON_CUSTOM_IDS, message);
    }

    /**
     * A missing key yields two findings, the wrong-property one from checkTextNode and then
     * is.null; an explicit JSON null yields only is.null. The null message carries the property
     * suffix, e.g. "<cell message> (fieldId)".
     */
    protected String checkJiraFieldId(JsonNode jsonNode, String message) {
        String jiraField = checkTextNode(jsonNode, JSON_JIRA_FIELD_ID, message);

        String jiraFieldMessage = addJsonPropertyToMessage(JSON_JIRA_FIELD_ID, message);

        checkNotNull(jiraField, jiraFieldMessage);

        return jiraField;
    }

    protected String checkScript(JsonNode jsonNode, String message) {
        return checkTextNode(jsonNode, JSON_SCRIPT, message);
    }

    /**
     * Example: "select id from t" passes after upper-casing, while " SELECT id" with a leading
     * space is reported; an empty string is reported both as empty and as not starting with
     * SELECT.
     */
    protected String checkQuery(JsonNode jsonNode, String message) {
        String query = checkTextNode(jsonNode, JSON_QUERY, message);
        String queryMessage = addJsonPropertyToMessage(JSON_QUERY, message);
        checkNotNull(query, queryMessage);
        checkEmpty(query, queryMessage);
        if (query != null && !query.toUpperCase().startsWith(QUERY_STARTS_PREFIX)) {
            addCheck(getText(MESSAGE_QUERY_STARTS, queryMessage));
        }
        return query;
    }

    /**
     * Unlike roleId and parentId, a null connection id is itself reported, in addition to any
     * wrong-type report from checkNumberNode.
     */
    protected Long checkConnectionId(JsonNode jsonNode, String message) {
        Long connectionId = checkNumberNode(jsonNode, JSON_CONNECTION_ID, message);
        checkNotNull(connectionId, addJsonPropertyToMessage(JSON_CONNECTION_ID, message));
        return connectionId;
    }

    protected boolean isCumulativeType(String type) {
        return FieldType.CUMULATIVE.isEquals(type);
    }

    protected boolean isScriptField(String type) {
        return FieldType.SCRIPT.isEquals(type);
    }

    /**
     * Used both to choose the data branch and to validate a parent's type, so a list field's
     * parent must be one of these same two types.
     */
    protected boolean isListInternalField(String type) {
        return FieldType.LIST.isEquals(type) || FieldType.LIST_MULTIPLE.isEquals(type);
    }

    protected boolean isListExternalField(String type) {
        return FieldType.LIST_EXTERNAL.isEquals(type) || FieldType.LIST_EXTERNAL_MULTIPLE.isEquals(type);
    }

    protected boolean isGeneralType(String type) {
        return FieldType.TEXT.isEquals(type) ||
                FieldType.TEXT_MULTIPLE.isEquals(type) ||
                FieldType.NUMBER.isEquals(type) ||
                FieldType.DATE.isEquals(type) ||
                FieldType.DATE_AND_TIME.isEquals(type) ||
                FieldType.DURATION.isEquals(type) ||
                FieldType.STATUS.isEquals(type) ||
                FieldType.PRIORITY.isEquals(type) ||
                FieldType.USER.isEquals(type) ||
                FieldType.USER_MULTIPLE.isEquals(type) ||
                FieldType.GROUP.isEquals(type) ||
                FieldType.GROUP_MULTIPLE.isEquals(type) ||
                FieldType.PROJECT.isEquals(type) ||
                FieldType.PROJECT_MULTIPLE.isEquals(type);
    }
}
