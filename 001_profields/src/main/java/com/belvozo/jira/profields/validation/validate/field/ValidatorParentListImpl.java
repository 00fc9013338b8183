/*
 * Validates a list field that may point at a parent. It reuses the general rules from
 * AbstractValidateGeneral and then adds one id check for the parent. The result is the caller's
 * message list, filled first by the base rules and then by the id rule.
 */
package com.belvozo.jira.profields.validation.validate.field;

import com.belvozo.jira.profields.validation.rule.DescriptionLengthRule;
import com.belvozo.jira.profields.validation.rule.FieldTypeNullRule;
import com.belvozo.jira.profields.validation.rule.FieldVisibilityRule;
import com.belvozo.jira.profields.validation.rule.IdRule;
import com.belvozo.jira.profields.validation.rule.NameLengthRule;
import com.belvozo.jira.profields.validation.rule.NameRule;

import java.util.List;

public class ValidatorParentListImpl extends AbstractValidateGeneral<TargetParentList> implements ValidatorParentList {


    private IdRule idRule;

    public ValidatorParentListImpl(NameRule nameRule,
                                   NameLengthRule nameLengthRule,
                                   DescriptionLengthRule descriptionLengthRule,
                                   FieldTypeNullRule typeRule,
                                   FieldVisibilityRule fieldVisibilityRule,
                                   IdRule idRule) {
        super(nameRule, nameLengthRule, descriptionLengthRule, typeRule, fieldVisibilityRule);
        this.idRule = idRule;
    }


    @Override
    protected List<String> executeRules(TargetParentList targetList, List<String> listMessages) {
        // The general rules run first, so their results come before any parent-id result.
        listMessages = super.executeRules(targetList, listMessages);
        // A null parent id means the field has no parent, and the id rule is not called. Any
        // non-null value, such as 12, goes to the id rule.
        if (targetList.getParentId() != null) {
            idRule.fillBreakRule(targetList.getParentId(), listMessages);
        }
        return listMessages;
    }
}
