/*
 * Validates a filter definition by checking its name, description and PQL query text in a fixed
 * order against one shared message list. It does not extend the field base class, so it has its
 * own name and description rules but no field-type or visibility checks. All four rules are
 * supplied through the constructor.
 */
package com.belvozo.jira.profields.validation.validate.filter;

import com.belvozo.jira.profields.validation.AbstractValidator;
import com.belvozo.jira.profields.validation.rule.DescriptionLengthRule;
import com.belvozo.jira.profields.validation.rule.NameLengthRule;
import com.belvozo.jira.profields.validation.rule.NameRule;
import com.belvozo.jira.profields.validation.rule.PQLGrammarRule;

import java.util.List;

public class ValidatorFilterImpl extends AbstractValidator<TargetFilter> implements ValidatorFilter {

    private final NameRule nameRule;
    private final NameLengthRule nameLengthRule;
    private final DescriptionLengthRule descriptionLengthRule;
    private PQLGrammarRule pqlGrammarRule;

    public ValidatorFilterImpl(NameRule nameRule,
                               NameLengthRule nameLengthRule,
                               DescriptionLengthRule descriptionLengthRule,
                               PQLGrammarRule pqlGrammarRule) {
        this.nameRule = nameRule;
        this.nameLengthRule = nameLengthRule;
        this.descriptionLengthRule = descriptionLengthRule;
        this.pqlGrammarRule = pqlGrammarRule;
    }

    @Override
    protected List<String> executeRules(TargetFilter targetFilter, List<String> listMessages) {
        // The name goes to two rules, for its content and for its length, just as in the field
        // validators.
        nameRule.fillBreakRule(targetFilter.getName(), listMessages);
        nameLengthRule.fillBreakRule(targetFilter.getName(), listMessages);
        descriptionLengthRule.fillBreakRule(targetFilter.getDescription(), listMessages);
        // The PQL grammar rule gets the raw query string, and it is called last.
        pqlGrammarRule.fillBreakRule(targetFilter.getPQL(), listMessages);
        return listMessages;
    }
}
