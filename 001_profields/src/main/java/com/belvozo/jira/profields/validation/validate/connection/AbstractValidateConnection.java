/*
 * Checks the fields that every connection target has. The name goes through two rules, the
 * description through a length rule and the connection type through a null rule. All four rules
 * write into one message list, and subclasses can add their own checks to that list.
 */
package com.belvozo.jira.profields.validation.validate.connection;

import com.belvozo.jira.profields.validation.AbstractValidator;
import com.belvozo.jira.profields.validation.rule.ConnectionTypeNullRule;
import com.belvozo.jira.profields.validation.rule.DescriptionLengthRule;
import com.belvozo.jira.profields.validation.rule.NameLengthRule;
import com.belvozo.jira.profields.validation.rule.NameRule;

import java.util.List;

public class AbstractValidateConnection<T extends TargetConnection> extends AbstractValidator<T> {

    /**
     * These rules are set once by the constructor; the name is checked by both nameRule and
     * nameLengthRule.
     */
    private NameRule nameRule;
    private NameLengthRule nameLengthRule;
    private DescriptionLengthRule descriptionLengthRule;
    private ConnectionTypeNullRule typeConnectionNullRule;

    /**
     * Protected, so subclasses such as the database validator build it and choose which rule
     * instances to use.
     */
    protected AbstractValidateConnection(
            NameRule nameRule,
            NameLengthRule nameLengthRule,
            DescriptionLengthRule descriptionLengthRule,
            ConnectionTypeNullRule typeConnectionNullRule
    ) {
        this.nameRule = nameRule;
        this.nameLengthRule = nameLengthRule;
        this.descriptionLengthRule = descriptionLengthRule;
        this.typeConnectionNullRule = typeConnectionNullRule;
    }

    @Override
    protected List<String> executeRules(T targetConnection, List<String> listMessages) {
        // Each rule gets the same listMessages, so any messages they add gather in this order:
        // name, name length, description length, type.
        nameRule.fillBreakRule(targetConnection.getName(), listMessages);
        nameLengthRule.fillBreakRule(targetConnection.getName(), listMessages);
        descriptionLengthRule.fillBreakRule(targetConnection.getDescription(), listMessages);
        typeConnectionNullRule.fillBreakRule(targetConnection.getType(), listMessages);
        // Returns the list it was given, so a subclass can call this first and then keep adding to
        // the result.
        return listMessages;
    }
}
