/*
 * Validates every stored project value. Common rules run first on the ID, field, project and
 * value, and on the lower-case copies of value and display. One extra rule then runs, chosen by
 * the field's type: FieldType.getFieldTypeByKey maps the field's type key to an enum, and that
 * enum's name is the key into the checkers map. Each row is processed in its own try, so an
 * exception is recorded against that row and the next row is still checked.
 */
package com.belvozo.jira.profields.integrity.checker;

import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemType;
import com.belvozo.jira.profields.api.field.item.status.StatusItemType;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class ValueTableChecker extends IntegrityChecker {

    // Message.
    private static final String MESSAGE_INCORRECT_LOWER_TEXT = "value.lower.incorrect";
    private static final String MESSAGE_BAD_FORMAT = "value.bad.format";
    private static final String MESSAGE_INCORRECT_PARENT = "value.parent.incorrect";
    // Dependencies.
    private final ProjectValueMgr projectValueMgr;
    /**
     * Maps a FieldType name to its rule. Several types can share one rule, and a type with no
     * entry gets no extra check.
     */
    private Map<String, BiConsumer<AOProjectValue, String>> checkers;

    /**
     * Each lambda field is assigned by its initializer before this body runs, so none of the
     * values put into the map is null.
     */
    public ValueTableChecker(ProjectValueMgr projectValueMgr) {
        this.projectValueMgr = projectValueMgr;
        // Checkers.
        this.checkers = new HashMap<>();
        // HashMap accepts a null key. A field type key unknown to FieldType ends up here, so such
        // rows go to checkDefault.
        this.checkers.put(null, this.checkDefault);
        this.checkers.put(FieldType.TEXT.name(), this.checkDefault);
        this.checkers.put(FieldType.TEXT_MULTIPLE.name(), this.checkDefault);
        // Rules by field type.
        this.checkers.put(FieldType.NUMBER.name(), this.checkTypeNumber);
        this.checkers.put(FieldType.DATE.name(), this.checkTypeDate);
        this.checkers.put(FieldType.DURATION.name(), this.checkTypeDuration);
        this.checkers.put(FieldType.STATUS.name(), this.checkTypeStatus);
        this.checkers.put(FieldType.PRIORITY.name(), this.checkTypePriority);
        this.checkers.put(FieldType.USER.name(), this.checkTypeUser);
        this.checkers.put(FieldType.USER_MULTIPLE.name(), this.checkTypeUserMulti);
        this.checkers.put(FieldType.PROJECT.name(), this.checkTypeProject);
        this.checkers.put(FieldType.PROJECT_MULTIPLE.name(), this.checkTypeProjectMulti);
        this.checkers.put(FieldType.LIST.name(), this.checkTypeList);
        this.checkers.put(FieldType.LIST_MULTIPLE.name(), this.checkTypeList);
        this.checkers.put(FieldType.LIST_EXTERNAL.name(), this.checkTypeList);
        this.checkers.put(FieldType.LIST_EXTERNAL_MULTIPLE.name(), this.checkTypeList);
    }

    @Override
    public void run() {
        this.projectValueMgr.each(aoProjectValue -> {
            try {
                String message;
                // ID.
                message = this.messageCell(aoProjectValue, "ID");
                this.checkNotNull(aoProjectValue.getID(), message);
                // FIELD_ID.
                message = this.messageCell(aoProjectValue, "FIELD_ID");
                this.checkNotNull(aoProjectValue.getField(), message);
                // PROJECT_ID.
                message = this.messageCell(aoProjectValue, "PROJECT_ID");
                this.checkNotNull(aoProjectValue.getProjectId(), message);
                this.checkProject(aoProjectValue.getProjectId(), message);
                // VALUE.
                message = this.messageCell(aoProjectValue, "VALUE");
                this.checkNotNull(aoProjectValue.getValue(), message);
                // The lower copy is checked under its own column, LOWER_VALUE, while checkLower
                // below reports under VALUE.
                this.checkNotNull(aoProjectValue.getLowerValue(), this.messageCell(aoProjectValue, "LOWER_VALUE"));
                this.checkEmpty(aoProjectValue.getValue(), message);
                // For example, a value "Open" needs "open" as its lower copy. A null value skips
                // this check.
                this.checkLower(aoProjectValue.getValue(), aoProjectValue.getLowerValue(), message);
                // DISPLAY.
                message = this.messageCell(aoProjectValue, "DISPLAY");
                // The display may be null, in which case checkLower returns without comparing the
                // lower display.
                this.checkLower(aoProjectValue.getDisplay(), aoProjectValue.getLowerDisplay(), message);
                // Call delegate.
                FieldType fieldType = FieldType.getFieldTypeByKey(aoProjectValue.getField().getType());
                BiConsumer<AOProjectValue, String> consumer = this.checkers.get(fieldType == null ? null : fieldType.name());
                // Types that have no map entry skip the type rule.
                if (consumer != null) {
                    consumer.accept(aoProjectValue, this.messageCell(aoProjectValue, null));
                }
            } catch (Exception ex) {
                // Catch the exception and add it as a problem.
                this.addCheckException(ex, this.messageCell(aoProjectValue, null));
            }
        });
    }

    /**
     * Compares the lower-case form of text with the stored lower copy via equals, so a null
     * lowerText next to a non-null text is reported.
     */
    private void checkLower(String text, String lowerText, String message) {
        if (text == null) {
            return;
        }
        if (!text.toLowerCase().equals(lowerText)) {
            this.addCheck(this.getText(MESSAGE_INCORRECT_LOWER_TEXT, message));
        }
    }

    /**
     * Looks up values by custom id. The list rule passes a parent value here to find the values
     * that belong to the parent.
     */
    private AOProjectValue[] getValues(String customId) {
        return this.projectValueMgr.getByCustomWithStream(customId);
    }

    // Rules for each field type.

    private BiConsumer<AOProjectValue, String> checkDefault = (entity, message) -> {
        // Nothing now.
    };

    /**
     * Any string that BigDecimal accepts passes, for example "12.5", "-3" or "1E3". A value such
     * as "12,5", or a null value, throws and is reported under VALUE.
     */
    private BiConsumer<AOProjectValue, String> checkTypeNumber = (entity, message) -> {
        try {
            new BigDecimal(entity.getValue());
        } catch (Exception ex) {
            this.addCheck(this.getText(MESSAGE_BAD_FORMAT, this.messageCell(entity, "VALUE")));
        }
    };

    /**
     * Parsing uses the year-month-day pattern. parse(String) only needs the start of the text to
     * match, so trailing characters are not reported. Text that does not start with the pattern,
     * or a null value, throws and is reported.
     */
    private BiConsumer<AOProjectValue, String> checkTypeDate = (entity, message) -> {
        try {
            new SimpleDateFormat("yyyy-MM-dd").parse(entity.getValue());
        } catch (Exception ex) {
            this.addCheck(this.getText(MESSAGE_BAD_FORMAT, this.messageCell(entity, "VALUE")));
        }
    };

    /**
     * A duration must be a whole number: "90" passes, while "1.5" or a null value throws and is
     * reported.
     */
    private BiConsumer<AOProjectValue, String> checkTypeDuration = (entity, message) -> {
        try {
            new Long(entity.getValue());
        } catch (Exception ex) {
            this.addCheck(this.getText(MESSAGE_BAD_FORMAT, this.messageCell(entity, "VALUE")));
        }
    };

    /**
     * A null display is not reported here. A non-null display must be a name known to
     * StatusItemType.
     */
    private BiConsumer<AOProjectValue, String> checkTypeStatus = (entity, message) -> {
        if (entity.getDisplay() != null && StatusItemType.getByName(entity.getDisplay()) == null) {
            this.addCheck(this.getText(MESSAGE_BAD_FORMAT, this.messageCell(entity, "DISPLAY")));
        }
    };

    /**
     * Unlike the status rule, a missing display is reported first. An unknown name is then
     * reported with the row-level message.
     */
    private BiConsumer<AOProjectValue, String> checkTypePriority = (entity, message) -> {
        String columnMessage = this.messageCell(entity, "DISPLAY");
        this.checkNotNull(entity.getDisplay(), columnMessage);
        if (entity.getDisplay() != null && PriorityItemType.getByName(entity.getDisplay()) == null) {
            this.addCheck(this.getText(MESSAGE_BAD_FORMAT, message));
        }
    };

    /**
     * The user, multi-user, project and multi-project rules only require a display.
     */
    private BiConsumer<AOProjectValue, String> checkTypeUser = (entity, message) -> {
        String columnMessage = this.messageCell(entity, "DISPLAY");
        this.checkNotNull(entity.getDisplay(), columnMessage);
    };

    private BiConsumer<AOProjectValue, String> checkTypeUserMulti = (entity, message) -> {
        String columnMessage = this.messageCell(entity, "DISPLAY");
        this.checkNotNull(entity.getDisplay(), columnMessage);
    };

    private BiConsumer<AOProjectValue, String> checkTypeProject = (entity, message) -> {
        String columnMessage = this.messageCell(entity, "DISPLAY");
        this.checkNotNull(entity.getDisplay(), columnMessage);
    };

    private BiConsumer<AOProjectValue, String> checkTypeProjectMulti = (entity, message) -> {
        String columnMessage = this.messageCell(entity, "DISPLAY");
        this.checkNotNull(entity.getDisplay(), columnMessage);
    };

    /**
     * List types require a display. A parent id makes the parent value required, and a parent
     * value must match at least one value in the same project.
     */
    private BiConsumer<AOProjectValue, String> checkTypeList = (entity, message) -> {
        String columnMessage = this.messageCell(entity, "DISPLAY");
        this.checkNotNull(entity.getDisplay(), columnMessage);
        // With a parent id, the parent value is required.
        if (entity.getParentId() != null) {
            this.checkNotNull(entity.getParentValue(), this.messageCell(entity, "PARENT_VALUE"));
        }
        // Find values of the parent.
        if (entity.getParentValue() != null) {
            this.checkNotNull(entity.getProjectId(), this.messageCell(entity, "PARENT_ID"));
            // No value of the parent in the same project.
            if (Arrays.stream(this.getValues(entity.getParentValue()))
                    .noneMatch(aoProjectValue -> aoProjectValue.getProjectId().equals(entity.getProjectId()))) {
                this.addCheck(this.getText(MESSAGE_INCORRECT_PARENT, this.messageCell(entity, "PARENT_VALUE")));
            }
        }
    };

}
