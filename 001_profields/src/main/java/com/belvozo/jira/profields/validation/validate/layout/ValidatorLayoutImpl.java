/*
 * Checks a layout's name and description with three injected rules. Each rule appends a message to
 * one shared list when it is broken. executeRules is the override point from AbstractValidator,
 * and it hands back the same list it was given.
 */
package com.belvozo.jira.profields.validation.validate.layout;

import com.belvozo.jira.profields.validation.AbstractValidator;
import com.belvozo.jira.profields.validation.rule.LayoutDescriptionLengthRule;
import com.belvozo.jira.profields.validation.rule.LayoutNameLengthRule;
import com.belvozo.jira.profields.validation.rule.NameRule;

import java.util.List;

/**
 * Layout validator: a name is required, and name and description are held to the layout limits.
 */
public class ValidatorLayoutImpl extends AbstractValidator<TargetLayout> implements ValidatorLayout {

    private final NameRule nameRule;
    private final LayoutNameLengthRule layoutNameLengthRule;
    private final LayoutDescriptionLengthRule layoutDescriptionLengthRule;

    /**
     * The rule objects are passed in, not built here, so the caller decides which instances the
     * validator uses.
     */
    public ValidatorLayoutImpl(NameRule nameRule,
                               LayoutNameLengthRule layoutNameLengthRule,
                               LayoutDescriptionLengthRule layoutDescriptionLengthRule) {
        this.nameRule = nameRule;
        this.layoutNameLengthRule = layoutNameLengthRule;
        this.layoutDescriptionLengthRule = layoutDescriptionLengthRule;
    }

    /**
     * No call returns early, so every rule runs even after an earlier one fails, and a single pass
     * can report both a bad name and a bad description. Messages follow rule order: NameRule, then
     * name length, then description length.
     */
    @Override
    protected List<String> executeRules(TargetLayout targetLayout, List<String> listMessages) {
        nameRule.fillBreakRule(targetLayout.getName(), listMessages);
        layoutNameLengthRule.fillBreakRule(targetLayout.getName(), listMessages);
        layoutDescriptionLengthRule.fillBreakRule(targetLayout.getDescription(), listMessages);
        // This is the list passed in, not a copy, so the caller's own list already holds the
        // messages.
        return listMessages;
    }
}
