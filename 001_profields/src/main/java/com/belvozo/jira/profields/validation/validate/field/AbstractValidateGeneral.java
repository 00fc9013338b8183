/*
 * Shared base for field validators that runs one fixed sequence of general rules against any
 * target extending TargetGeneral. Subclasses call executeRules through super first and then add
 * their own checks to the same message list, so every field kind gets the name, description, type
 * and visibility checks in the same order. Each rule object arrives through the constructor and is
 * kept for the validator's lifetime.
 */
package com.belvozo.jira.profields.validation.validate.field;

import com.belvozo.jira.profields.validation.AbstractValidator;
import com.belvozo.jira.profields.validation.rule.DescriptionLengthRule;
import com.belvozo.jira.profields.validation.rule.FieldTypeNullRule;
import com.belvozo.jira.profields.validation.rule.FieldVisibilityRule;
import com.belvozo.jira.profields.validation.rule.NameLengthRule;
import com.belvozo.jira.profields.validation.rule.NameRule;

import java.util.List;

public abstract class AbstractValidateGeneral<T extends TargetGeneral> extends AbstractValidator<T> {

    private NameRule nameRule;
    private NameLengthRule nameLengthRule;
    private DescriptionLengthRule descriptionLengthRule;
    private FieldTypeNullRule typeRule;
    /**
     * The only rule that receives the whole target rather than one value taken from it.
     */
    private FieldVisibilityRule fieldVisibilityRule;


    protected AbstractValidateGeneral(NameRule nameRule,
                                      NameLengthRule nameLengthRule,
                                      DescriptionLengthRule descriptionLengthRule,
                                      FieldTypeNullRule fieldTypeNullRule,
                                      FieldVisibilityRule fieldVisibilityRule) {
        this.nameRule = nameRule;
        this.nameLengthRule = nameLengthRule;
        this.descriptionLengthRule = descriptionLengthRule;
        this.typeRule = fieldTypeNullRule;
        this.fieldVisibilityRule = fieldVisibilityRule;
    }


    @Override
    protected List<String> executeRules(T targetGeneral, List<String> listMessages) {
        // The name goes to two rules, the name rule and the length rule, and the order of the
        // calls fixes the order of the rules' output in the shared list.
        nameRule.fillBreakRule(targetGeneral.getName(), listMessages);
        nameLengthRule.fillBreakRule(targetGeneral.getName(), listMessages);
        descriptionLengthRule.fillBreakRule(targetGeneral.getDescription(), listMessages);
        typeRule.fillBreakRule(targetGeneral.getType(), listMessages);
        // Passing the target itself lets this rule read any getter of TargetGeneral, not just one
        // value.
        fieldVisibilityRule.fillBreakRule(targetGeneral, listMessages);
        return listMessages;
    }
}
