/*
 * Validates the stored tree of layout view items. run loads every item and walks the tree from the
 * items with no parent through checkList, which recurses depth-first. At each depth checkList
 * checks that sibling positions run 1..n and applies the rule for that depth: section, column,
 * container, then field. Items deeper than four levels are reported as an incorrect tree.
 * checkList returns every item it reached, and checkOrphans then reports any item that was not
 * reached, so every item is either checked in the tree or flagged.
 */
package com.belvozo.jira.profields.integrity.checker;

import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.ao.v2.layout.LayoutMgr;
import com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgr;
import com.belvozo.jira.profields.impl.field.type.systemField.SystemFieldType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.java.ao.Entity;

import org.apache.commons.lang3.StringUtils;

public class LayoutItemTableChecker extends IntegrityChecker {

    // Message.
    private static final String MESSAGE_FIELD_NOT_FOUND = "field.not.found";
    private static final String MESSAGE_POSITION_INCORRECT = "layout.item.position.incorrect";
    private static final String MESSAGE_POSITION_INCORRECT_NO_PARENT = "layout.item.position.incorrect.no.parent";
    private static final String MESSAGE_VIEW_ITEM_ORPHAN = "layout.item.orphan";
    private static final String MESSAGE_TREE_INCORRECT = "layout.item.tree.incorrect";
    // Dependencies.
    private ViewItemMgr viewItemMgr;
    private LayoutMgr layoutMgr;
    private FieldMgr fieldMgr;
    // Checkers.
    private List<Consumer<AOViewItem>> checkers;

    /**
     * The list index is the tree depth, because checkList calls checkers.get(level). Adding,
     * removing or reordering entries changes which rule applies at which depth, and also the depth
     * at which MESSAGE_TREE_INCORRECT fires. The lambda fields are already assigned here because
     * instance field initializers run before the constructor body.
     */
    public LayoutItemTableChecker(ViewItemMgr viewItemMgr, LayoutMgr layoutMgr, FieldMgr fieldMgr) {
        this.viewItemMgr = viewItemMgr;
        this.layoutMgr = layoutMgr;
        this.fieldMgr = fieldMgr;
        this.checkers = new ArrayList<>();
        // One checker per tree level.
        this.checkers.add(this.checkSection);
        this.checkers.add(this.checkColumn);
        this.checkers.add(this.checkContainer);
        this.checkers.add(this.checkField);
    }

    @Override
    public void run() {
        try {
            // The tree walk and the orphan pass both read this one snapshot. The walk starts with
            // a null parent and level 0, that is, with the items whose parent id is null.
            List<AOViewItem> all = new ArrayList<>(Arrays.asList(viewItemMgr.get()));

            // Call recursive method.
            Collection<AOViewItem> processed = this.checkList(all, null, 0);

            // Exists some items without parent and not in layout.
            this.checkOrphans(all, processed);

        } catch (Exception ex) {
            // Any exception, whether from loading or from a rule, ends the rest of the run and is
            // recorded once with its message, so the items after the failure go unchecked.
            this.addCheckException(ex, ex.getMessage());
        }
    }

    /**
     * An item is an orphan when its ID matches no visited item, for example when its parent id
     * points to an item that was never reached from a root. Matching compares int IDs in nested
     * streams, so the cost grows with all items times processed items.
     */
    private void checkOrphans(List<AOViewItem> all, Collection<AOViewItem> processed) {
        all.stream()
                .filter(aoViewItem -> processed.stream().noneMatch(processedItem -> aoViewItem.getID() == processedItem.getID()))
                .forEach(aoViewItem -> {
                    this.addCheck(this.getText(MESSAGE_VIEW_ITEM_ORPHAN, String.valueOf(aoViewItem.getID())));
                });
    }

    /**
     * Depth-0 rule: these items must carry neither a parent id nor a field id.
     */
    private Consumer<AOViewItem> checkSection = aoViewItem -> {
        this.checkNull(
                aoViewItem.getParentId(),
                this.messageCell(aoViewItem, "ITEM_PARENT_ID")
        );
        this.checkNull(
                aoViewItem.getFieldId(),
                this.messageCell(aoViewItem, "FIELD_ID")
        );
    };

    /**
     * The depth-1 and depth-2 rules are the same: a parent id is required and a field id is
     * forbidden.
     */
    private Consumer<AOViewItem> checkColumn = aoViewItem -> {
        this.checkNotNull(
                aoViewItem.getParentId(),
                this.messageCell(aoViewItem, "ITEM_PARENT_ID")
        );
        this.checkNull(
                aoViewItem.getFieldId(),
                this.messageCell(aoViewItem, "FIELD_ID")
        );
    };

    private Consumer<AOViewItem> checkContainer = aoViewItem -> {
        this.checkNotNull(
                aoViewItem.getParentId(),
                this.messageCell(aoViewItem, "ITEM_PARENT_ID")
        );
        this.checkNull(
                aoViewItem.getFieldId(),
                this.messageCell(aoViewItem, "FIELD_ID")
        );
    };

    /**
     * Depth-3 items hold a field, so the parent id, the field id and the required flag must all be
     * set.
     */
    private Consumer<AOViewItem> checkField = aoViewItem -> {
        // Add rules.
        this.checkNotNull(
                aoViewItem.getParentId(),
                this.messageCell(aoViewItem, "ITEM_PARENT_ID")
        );
        this.checkNotNull(
                aoViewItem.getFieldId(),
                this.messageCell(aoViewItem, "FIELD_ID")
        );
        this.checkNotNull(
                aoViewItem.getRequired(),
                this.messageCell(aoViewItem, "REQUIRED")
        );
        // The field not exists.
        if (aoViewItem.getFieldId() != null) {
            if (SystemFieldType.getSystemFieldById(aoViewItem.getFieldId()) == null
                    && this.fieldMgr.get(aoViewItem.getFieldId()) == null) {
                this.addCheck(this.getText(
                        MESSAGE_FIELD_NOT_FOUND,
                        String.valueOf(aoViewItem.getFieldId()), this.messageCell(aoViewItem, "FIELD_ID")
                ));
            }
        }
    };

    /**
     * Checks the children of the given item recursively and returns every item visited.
     */
    private Collection<AOViewItem> checkList(List<AOViewItem> all, AOViewItem aoViewItem, int level) {
        // Each child is recorded before the recursion, so the returned collection holds the whole
        // subtree below aoViewItem in depth-first order.
        List<AOViewItem> processed = new ArrayList<>();
        List<AOViewItem> children = this.getChildren(all, aoViewItem);
        // Check position.
        if (level != 0) {
            // Below the roots, siblings share one parent and must be numbered 1..n among
            // themselves.
            this.checkPosition(children, aoViewItem);
        } else {
            // At level 0 the roots of every layout arrive together, so they are split by layout
            // before positions are checked.
            this.checkPositionByLayout(children);
        }
        // Check children.
        children.forEach(aoChildrenItem -> {
            // Mark as processed.
            processed.add(aoChildrenItem);
            // An item at depth four or more has no rule and is reported. It is still recursed
            // into, so its descendants are marked processed and are not also reported as orphans.
            if (level >= this.checkers.size()) {
                this.addCheck(this.getText(MESSAGE_TREE_INCORRECT, String.valueOf(aoChildrenItem.getID())));
            } else {
                this.checkers.get(level).accept(aoChildrenItem);
            }
            processed.addAll(this.checkList(all, aoChildrenItem, level + 1));
        });
        return processed;
    }

    /**
     * Check position by layout.
     */
    private void checkPositionByLayout(List<AOViewItem> children) {
        // One position check runs per layout. For example, roots at positions 1 and 2 in one
        // layout and at 1 in another layout both pass.
        List<AOLayout> layouts = children.stream()
                .map(AOViewItem::getLayout)
                .distinct().collect(Collectors.toList());
        layouts.forEach(aoLayout -> {
            this.checkPosition(
                    children.stream()
                            .filter(aoViewItem -> aoLayout == aoViewItem.getLayout())
                            .collect(Collectors.toList()),
                    null
            );
        });
    }

    /**
     * Check positions consecutive.
     */
    private void checkPosition(List<AOViewItem> children, AOViewItem parent) {
        // Positions are sorted, and the item at sorted index i must hold i+1. Example: positions
        // 1,2,4 flag the item at 4. Duplicates 1,1,2 flag both the second 1 and the 2, because
        // every later index shifts. An empty list reports nothing.
        List<AOViewItem> sorted = children.stream().sorted(Comparator.comparingInt(AOViewItem::getPosition)).collect(Collectors.toList());
        List<AOViewItem> errors = new ArrayList<>();
        boolean isOk = true;
        for (int i = 0; i < sorted.size(); i++) {
            if (i + 1 != sorted.get(i).getPosition()) {
                errors.add(sorted.get(i));
                isOk = false;
            }
        }
        if (!isOk) {
            // All wrongly placed IDs go into a single message, joined with commas.
            String ids = StringUtils.join(
                    errors.stream().map(Entity::getID).collect(Collectors.toList()),
                    ", "
            );
            if (parent != null) {
                this.addCheck(
                        this.getText(
                                MESSAGE_POSITION_INCORRECT,
                                String.valueOf(parent.getID()),
                                this.getText("cell", ids, "POSITION")
                        )
                );
            } else {
                this.addCheck(
                        this.getText(
                                MESSAGE_POSITION_INCORRECT_NO_PARENT,
                                this.getText("cell", ids, "POSITION")
                        )
                );
            }
        }
    }

    /**
     * A null item selects the roots. Otherwise the children are the items whose parent id equals
     * the item's ID via equals, so a null parent id never matches a real parent.
     */
    private List<AOViewItem> getChildren(List<AOViewItem> list, AOViewItem aoViewItem) {
        return list.stream()
                .filter(aoViewItemCurrent -> {
                    if (aoViewItem == null) {
                        return aoViewItemCurrent.getParentId() == null;
                    }
                    return aoViewItemCurrent.getParentId() != null && aoViewItemCurrent.getParentId().equals(aoViewItem.getID());
                }).collect(Collectors.toList());
    }

}
