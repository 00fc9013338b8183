/*
 * Validates a priority list item by running the shared list-item rules held by
 * AbstractValidateListItem and then one more rule that checks the item's priority type. Every rule
 * writes into the same message list, which executeRules hands back to the caller.
 */
package com.belvozo.jira.profields.validation.validate.listitem;

import com.belvozo.jira.profields.validation.rule.CustomIdRule;
import com.belvozo.jira.profields.validation.rule.FieldListExistRule;
import com.belvozo.jira.profields.validation.rule.ListItemValueLengthRule;
import com.belvozo.jira.profields.validation.rule.OrderRule;
import com.belvozo.jira.profields.validation.rule.PriorityTypeItemExistRule;

import java.util.List;

/**
 * Priority item validator: shared item rules (the text is the item's value) plus a valid priority type.
 */
public class ValidatorPriorityItemImpl extends AbstractValidateListItem<TargetPriorityItem> implements ValidatorPriorityItem {

    /**
     * The only rule this validator adds to the four shared ones the constructor passes to super.
     */
    private final PriorityTypeItemExistRule priorityTypeItemExistRule;

    public ValidatorPriorityItemImpl(FieldListExistRule fieldListExistRule,
                                     CustomIdRule customIdRule,
                                     ListItemValueLengthRule listItemValueLengthRule,
                                     OrderRule orderRule,
                                     PriorityTypeItemExistRule priorityTypeItemExistRule) {
        super(fieldListExistRule, customIdRule, listItemValueLengthRule, orderRule);
        this.priorityTypeItemExistRule = priorityTypeItemExistRule;
    }

    @Override
    protected List<String> executeRules(TargetPriorityItem targetItem, List<String> listMessages) {
        // The shared rules run first, and the list super returns is the one carried on, so the
        // type check's message always comes after theirs. This override has no early return: the
        // type rule runs even when the shared rules have already reported problems.
        listMessages = super.executeRules(targetItem, listMessages);
        priorityTypeItemExistRule.fillBreakRule(targetItem, listMessages);
        return listMessages;
    }
}
