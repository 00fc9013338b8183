/*
 * Validates a list field that reads its values through a connection and a query. It first runs the
 * inherited general rules, then an optional parent-id check, then the connection-id and query
 * rules, all writing into one message list. Four extra rule objects come through the constructor
 * beside the five that go to the base class.
 */
package com.belvozo.jira.profields.validation.validate.field;

import com.belvozo.jira.profields.validation.rule.ConnectionIdExistRule;
import com.belvozo.jira.profields.validation.rule.ConnectionIdNullRule;
import com.belvozo.jira.profields.validation.rule.DescriptionLengthRule;
import com.belvozo.jira.profields.validation.rule.FieldTypeNullRule;
import com.belvozo.jira.profields.validation.rule.FieldVisibilityRule;
import com.belvozo.jira.profields.validation.rule.IdRule;
import com.belvozo.jira.profields.validation.rule.NameLengthRule;
import com.belvozo.jira.profields.validation.rule.NameRule;
import com.belvozo.jira.profields.validation.rule.QueryRule;

import java.util.List;

public class ValidatorListExtImpl extends AbstractValidateGeneral<TargetListExt> implements ValidatorListExt {

    private IdRule idRule;
    private ConnectionIdNullRule connectionIdNullRule;
    private ConnectionIdExistRule connectionExistRule;
    private QueryRule queryRule;

    public ValidatorListExtImpl(NameRule nameRule,
                                NameLengthRule nameLengthRule,
                                DescriptionLengthRule descriptionLengthRule,
                                FieldTypeNullRule typeRule,
                                FieldVisibilityRule fieldVisibilityRule,
                                IdRule idRule,
                                ConnectionIdNullRule connectionIdNullRule,
                                ConnectionIdExistRule connectionExitRule,
                                QueryRule queryRule) {
        super(nameRule, nameLengthRule, descriptionLengthRule, typeRule, fieldVisibilityRule);
        this.idRule = idRule;
        this.connectionIdNullRule = connectionIdNullRule;
        this.connectionExistRule = connectionExitRule;
        this.queryRule = queryRule;
    }

    @Override
    protected List<String> executeRules(TargetListExt targetList, List<String> listMessages) {
        // The base call returns the same list it was given, so reassigning keeps one list, with
        // the general results ahead of the list-specific ones.
        listMessages = super.executeRules(targetList, listMessages);
        // The parent id is optional: when it is null the id rule is skipped. When it is set, for
        // example to 5, the id rule checks it too.
        if (targetList.getParentId() != null) {
            idRule.fillBreakRule(targetList.getParentId(), listMessages);
        }
        // The connection id goes to both rules even when it is null, so the existence rule is
        // still called right after the null rule.
        connectionIdNullRule.fillBreakRule(targetList.getConnectionId(), listMessages);
        connectionExistRule.fillBreakRule(targetList.getConnectionId(), listMessages);
        // The query string is checked last, after the connection rules.
        queryRule.fillBreakRule(targetList.getQuery(), listMessages);
        return listMessages;
    }
}
