package com.belvozo.jira.profields.validation.validate.listitem;

import com.belvozo.jira.profields.validation.AbstractValidator;
import com.belvozo.jira.profields.validation.rule.CustomIdRule;
import com.belvozo.jira.profields.validation.rule.FieldListExistRule;
import com.belvozo.jira.profields.validation.rule.ListItemValueLengthRule;
import com.belvozo.jira.profields.validation.rule.OrderRule;

import java.util.List;

/**
 * Shared rule set for list item validators: the field must be a stored list field, the value must
 * be set and fit its limit, and the position must be positive. Subclasses call super first, then
 * append their own checks.
 */
public abstract class AbstractValidateListItem<T extends TargetListItem> extends AbstractValidator<T> {

    private final FieldListExistRule fieldListExistRule;
    private final CustomIdRule customIdRule;
    private final ListItemValueLengthRule listItemValueLengthRule;
    private final OrderRule orderRule;

    protected AbstractValidateListItem(FieldListExistRule fieldListExistRule,
                                       CustomIdRule customIdRule,
                                       ListItemValueLengthRule listItemValueLengthRule,
                                       OrderRule orderRule) {
        this.fieldListExistRule = fieldListExistRule;
        this.customIdRule = customIdRule;
        this.listItemValueLengthRule = listItemValueLengthRule;
        this.orderRule = orderRule;
    }

    /**
     * Rules run in a fixed order and none stops the next, so all messages gather in the given
     * list. Subclasses that call super first keep these messages ahead of their own.
     */
    @Override
    protected List<String> executeRules(T targetItem, List<String> listMessages) {
        // The field check comes first, so its message leads. Later rules still run when the field
        // is missing.
        fieldListExistRule.fillBreakRule(targetItem.getFieldId(), listMessages);
        customIdRule.fillBreakRule(targetItem.getCustomId(), listMessages);
        listItemValueLengthRule.fillBreakRule(targetItem.getCustomId(), listMessages);
        orderRule.fillBreakRule(targetItem.getPosition(), listMessages);
        return listMessages;
    }
}
