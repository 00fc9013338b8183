/*
 * Validates the list item table in two passes. The first pass checks each item's columns: required
 * values, that the owning field exists, that each lower-case column matches its source text, and
 * type-specific rules for text, status and priority items. The second pass groups items by field
 * id and checks that their non-null order values run 1, 2, 3 and so on, with no gaps or
 * duplicates. All findings are added as Checks, and an exception in one item's checks is recorded
 * for that item.
 */
package com.belvozo.jira.profields.integrity.checker;

import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemType;
import com.belvozo.jira.profields.api.field.item.status.StatusItemType;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

/**
 * Checks the integrity of the list item table.
 */
public class ItemTableChecker extends IntegrityChecker {

    private static final String MESSAGE_INCORRECT_LOWER_TEXT = "item.lower.incorrect";
    private static final String MESSAGE_TYPE_INCORRECT = "item.type.incorrect";
    private static final String MESSAGE_STATUS_ITEM_TYPE_NOT_FOUND = "item.status.type.not.found";
    private static final String MESSAGE_PRIORITY_ITEM_TYPE_NOT_FOUND = "item.priority.type.not.found";
    private static final String MESSAGE_PARENT_CUSTOM_ID_NOT_FOUND = "item.text.type.parent.custom.id.not.found";
    private static final String MESSAGE_FIELD_NOT_FOUND = "item.field.not.found";
    private static final String MESSAGE_ORDER_INCORRECT = "item.order.incorrect";

    private final ListItemMgr listItemMgr;
    private final FieldMgr fieldMgr;

    public ItemTableChecker(ListItemMgr listItemMgr, FieldMgr fieldMgr) {
        this.listItemMgr = listItemMgr;
        this.fieldMgr = fieldMgr;
    }

    @Override
    public void run() {
        // Each column's message is rebuilt before its checks so findings name the exact cell; an
        // exception skips the rest of that item's checks and is recorded without a column name.
        this.listItemMgr.each(aoListItem -> {
            try {

                String message = messageCell(aoListItem, "ID");
                checkNotNull(aoListItem.getID(), message);

                message = messageCell(aoListItem, "FIELD_ID");
                checkNotNull(aoListItem.getFieldId(), message);
                checkField(aoListItem.getFieldId(), message);

                message = messageCell(aoListItem, "CUSTOM_ID");
                checkNotNull(aoListItem.getCustomId(), message);

                message = messageCell(aoListItem, "LOWER_CUSTOM_ID");
                checkNotNull(aoListItem.getLowerCustomId(), message);
                // A null lower column next to non-null source text is reported twice, once as null
                // and once as not matching.
                checkLower(aoListItem.getCustomId(), aoListItem.getLowerCustomId(), message);

                message = messageCell(aoListItem, "DATA");
                checkNotNull(aoListItem.getData(), message);

                message = messageCell(aoListItem, "LOWER_DATA");
                checkNotNull(aoListItem.getLowerData(), message);
                checkLower(aoListItem.getData(), aoListItem.getLowerData(), message);

                message = messageCell(aoListItem, "TYPE");
                checkNotNull(aoListItem.getListItemType(), message);
                checkItemType(aoListItem, message);
            } catch (Exception ex) {
                addCheckException(ex, messageCell(aoListItem, null));
            }
        });

        // Second pass: for each distinct non-null field id, the full item array is fetched again,
        // and that field's items that have an order are sorted ascending.
        Arrays.stream(this.listItemMgr.get())
                .map(AOListItem::getFieldId)
                .filter(Objects::nonNull)
                .distinct()
                .forEach(fieldId -> {
                    // A single-element array lets the lambda increment the expected position; it
                    // restarts at 1 for each field.
                    int[] count = {1};
                    Arrays.stream(this.listItemMgr.get())
                            .filter(aoListItem -> fieldId.equals(aoListItem.getFieldId()))
                            .filter(aoListItem -> aoListItem.getOrder() != null)
                            .sorted(Comparator.comparing(AOListItem::getOrder))
                            .forEach(aoListItem -> {
                                // Because the counter advances for every item, one gap or
                                // duplicate flags every later item too; e.g. orders 1, 1, 2 are
                                // compared with 1, 2, 3, so the second and third items are
                                // reported. Items with a null order are skipped and take no
                                // position.
                                if (!aoListItem.getOrder().equals(count[0])) {
                                    addCheck(getText(MESSAGE_ORDER_INCORRECT, messageCell(aoListItem, "ITEM_ORDER")));
                                }
                                count[0]++;
                            });
                });
    }

    /**
     * An item with no type was already reported as null, so no type rule applies to it.
     */
    private void checkItemType(AOListItem aoListItem, String message) {
        if (aoListItem.getListItemType() == null) {
            return;
        }

        ListItemType listItemType = ListItemType.getListItemTypeByKey(aoListItem.getListItemType());
        // An unknown key is reported and, being null, matches none of the branches below.
        if (listItemType == null) {
            addCheck(getText(MESSAGE_TYPE_INCORRECT, message));
        }

        if (listItemType == ListItemType.TEXT) {
            checkListItemText(aoListItem, message);
        } else if (listItemType == ListItemType.STATUS) {
            checkListItemStatus(aoListItem, message);
        } else if (listItemType == ListItemType.PRIORITY) {
            checkListItemPriority(aoListItem, message);
        }
    }

    /**
     * Null data is left to the earlier null check; otherwise the data must be a known priority
     * name, and a failure is reported against the DATA column.
     */
    private void checkListItemPriority(AOListItem aoListItem, String message) {
        if (aoListItem.getData() == null) {
            return;
        }

        if (PriorityItemType.getByName(aoListItem.getData()) == null) {
            addCheck(getText(MESSAGE_PRIORITY_ITEM_TYPE_NOT_FOUND,
                    aoListItem.getData(),
                    messageCell(aoListItem, "DATA")));
        }
    }

    /**
     * Same rule as for priorities, using the status names.
     */
    private void checkListItemStatus(AOListItem aoListItem, String message) {
        if (aoListItem.getData() == null) {
            return;
        }

        if (StatusItemType.getByName(aoListItem.getData()) == null) {
            addCheck(getText(MESSAGE_STATUS_ITEM_TYPE_NOT_FOUND,
                    aoListItem.getData(),
                    messageCell(aoListItem, "DATA")));
        }
    }

    /**
     * The parent field id and parent custom id must be set together. When both are set, some item
     * in the table must have that field id and that custom id, which is found by scanning all
     * items for each text item.
     */
    private void checkListItemText(AOListItem aoListItem, String message) {
        if (aoListItem.getParentCustomId() != null) {
            // parentFieldId and parentCustomId is defined in a one-to-one relation.
            checkNotNull(aoListItem.getParentFieldId(), messageCell(aoListItem, "FIELD_ID"));

            if (aoListItem.getParentFieldId() != null &&
                    Arrays.stream(this.listItemMgr.get()).noneMatch(aoListItem1 ->
                            aoListItem.getParentFieldId().equals(aoListItem1.getFieldId()) &&
                                    aoListItem1.getCustomId() != null &&
                                    aoListItem1.getCustomId().equals(aoListItem.getParentCustomId()))) {
                addCheck(getText(MESSAGE_PARENT_CUSTOM_ID_NOT_FOUND,
                        aoListItem.getParentCustomId(),
                        messageCell(aoListItem, "PARENT_CUSTOM_ID")));
            }
        }

        if (aoListItem.getParentFieldId() != null) {
            // parentFieldId and parentCustomId is defined in a one-to-one relation.
            checkNotNull(aoListItem.getParentCustomId(), messageCell(aoListItem, "PARENT_CUSTOM_ID"));
        }
    }

    /**
     * The stored lower text must equal text.toLowerCase() exactly, e.g. "Open" needs "open"; a
     * null source skips the comparison.
     */
    private void checkLower(String text, String lowerText, String message) {
        if (text == null) return;

        if (!text.toLowerCase().equals(lowerText)) {
            addCheck(getText(MESSAGE_INCORRECT_LOWER_TEXT, message));
        }
    }

    /**
     * A null id was reported by the caller; a non-null id must resolve through fieldMgr.get.
     */
    private void checkField(Integer fieldId, String message) {
        if (fieldId == null) return;

        if (this.fieldMgr.get(fieldId) == null) {
            addCheck(getText(MESSAGE_FIELD_NOT_FOUND, String.valueOf(fieldId), message));
        }
    }
}
