/*
 * Validates text list items in one pass. The shared item rules from the parent class run first.
 * Then come a text-type check and a length check on the display text. Last, and only for items
 * whose list has a parent field, a check that the parent item exists. Each rule adds to the same
 * message list, which is returned whole.
 */
package com.belvozo.jira.profields.validation.validate.listitem;

import com.belvozo.jira.profields.validation.rule.CustomIdRule;
import com.belvozo.jira.profields.validation.rule.FieldListExistRule;
import com.belvozo.jira.profields.validation.rule.ListItemTextLengthRule;
import com.belvozo.jira.profields.validation.rule.ListItemValueLengthRule;
import com.belvozo.jira.profields.validation.rule.OrderRule;
import com.belvozo.jira.profields.validation.rule.ParentListItemExistRule;
import com.belvozo.jira.profields.validation.rule.TextTypeItemExistRule;

import java.util.List;

/**
 * Text item validator: shared item rules, the text must be set and fit its limit, and when the
 * field has a parent field the parent item must exist.
 */
public class ValidatorTextItemImpl extends AbstractValidateListItem<TargetTextItem> implements ValidatorTextItem {

    /**
     * The three rules beyond the shared ones. The constructor passes the other four to super.
     */
    private final TextTypeItemExistRule textTypeItemExistRule;
    private final ListItemTextLengthRule listItemTextLengthRule;
    private final ParentListItemExistRule parentListItemExistRule;

    public ValidatorTextItemImpl(FieldListExistRule fieldListExistRule,
                                 CustomIdRule customIdRule,
                                 ListItemValueLengthRule listItemValueLengthRule,
                                 OrderRule orderRule,
                                 TextTypeItemExistRule textTypeItemExistRule,
                                 ListItemTextLengthRule listItemTextLengthRule,
                                 ParentListItemExistRule parentListItemExistRule) {
        super(fieldListExistRule, customIdRule, listItemValueLengthRule, orderRule);
        this.textTypeItemExistRule = textTypeItemExistRule;
        this.listItemTextLengthRule = listItemTextLengthRule;
        this.parentListItemExistRule = parentListItemExistRule;
    }

    @Override
    protected List<String> executeRules(TargetTextItem targetItem, List<String> listMessages) {
        // The shared rules go first and the list they return is reused, so their messages come
        // before the text-specific ones.
        listMessages = super.executeRules(targetItem, listMessages);
        textTypeItemExistRule.fillBreakRule(targetItem, listMessages);
        // This rule is given only the text string, not the item. A null text reaches it as it is,
        // and whatever that rule does with null decides the outcome.
        listItemTextLengthRule.fillBreakRule(targetItem.getText(), listMessages);
        // Items of a list without parent field have no parent to check.
        if (targetItem.getParentFieldId() != null) {
            // Runs only when getParentFieldId is non-null. For a top-level list a null parent
            // field id is the normal case, so it must not produce a message.
            parentListItemExistRule.fillBreakRule(targetItem, listMessages);
        }
        return listMessages;
    }
}
