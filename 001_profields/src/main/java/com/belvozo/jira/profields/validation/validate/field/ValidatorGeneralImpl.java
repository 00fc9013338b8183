/*
 * Validates a plain field by running exactly the general rule set inherited from
 * AbstractValidateGeneral, with no extra checks. The constructor hands all five rules straight to
 * the base class, which owns and runs them.
 */
package com.belvozo.jira.profields.validation.validate.field;

import com.belvozo.jira.profields.validation.rule.DescriptionLengthRule;
import com.belvozo.jira.profields.validation.rule.FieldTypeNullRule;
import com.belvozo.jira.profields.validation.rule.FieldVisibilityRule;
import com.belvozo.jira.profields.validation.rule.NameLengthRule;
import com.belvozo.jira.profields.validation.rule.NameRule;

import java.util.List;

public class ValidatorGeneralImpl extends AbstractValidateGeneral<TargetGeneral> implements ValidatorGeneral {

    public ValidatorGeneralImpl(NameRule nameRule,
                                NameLengthRule nameLengthRule,
                                DescriptionLengthRule descriptionLengthRule,
                                FieldTypeNullRule typeRule,
                                FieldVisibilityRule fieldVisibilityRule) {
        super(nameRule, nameLengthRule, descriptionLengthRule, typeRule, fieldVisibilityRule);
    }

    /**
     * The override only delegates to the base class, so the result is the same as inheriting the
     * method unchanged.
     */
    @Override
    protected List<String> executeRules(TargetGeneral targetGeneral, List<String> listMessages) {
        return super.executeRules(targetGeneral, listMessages);
    }
}
