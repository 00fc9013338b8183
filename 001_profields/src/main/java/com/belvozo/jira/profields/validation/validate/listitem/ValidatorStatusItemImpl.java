/*
 * Validates a status list item with the shared list-item rules from AbstractValidateListItem,
 * followed by a rule that checks the item's status type. Both stages fill one message list, and
 * executeRules returns that list.
 */
package com.belvozo.jira.profields.validation.validate.listitem;

import com.belvozo.jira.profields.validation.rule.CustomIdRule;
import com.belvozo.jira.profields.validation.rule.FieldListExistRule;
import com.belvozo.jira.profields.validation.rule.ListItemValueLengthRule;
import com.belvozo.jira.profields.validation.rule.OrderRule;
import com.belvozo.jira.profields.validation.rule.StatusTypeItemExistRule;

import java.util.List;

/**
 * Status item validator: shared item rules (the text is the item's value) plus a valid status type.
 */
public class ValidatorStatusItemImpl extends AbstractValidateListItem<TargetStatusItem> implements ValidatorStatusItem {

    /**
     * The one rule on top of the shared ones, supplied through the constructor.
     */
    private final StatusTypeItemExistRule statusTypeItemExistRule;

    public ValidatorStatusItemImpl(FieldListExistRule fieldListExistRule,
                                   CustomIdRule customIdRule,
                                   ListItemValueLengthRule listItemValueLengthRule,
                                   OrderRule orderRule,
                                   StatusTypeItemExistRule statusTypeItemExistRule) {
        super(fieldListExistRule, customIdRule, listItemValueLengthRule, orderRule);
        this.statusTypeItemExistRule = statusTypeItemExistRule;
    }

    @Override
    protected List<String> executeRules(TargetStatusItem targetItem, List<String> listMessages) {
        // The order is fixed: the inherited rules run first and their returned list is reused, so
        // the status type message follows theirs. The type check runs even if earlier rules have
        // already added messages.
        listMessages = super.executeRules(targetItem, listMessages);
        statusTypeItemExistRule.fillBreakRule(targetItem, listMessages);
        return listMessages;
    }
}
