// Stand-in for Jira's NumberCustomFieldValidator (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.validator;

import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.jql.util.NumberIndexValueConverter;
import com.atlassian.jira.util.I18nHelper;

public class NumberCustomFieldValidator implements ClauseValidator {

    public NumberCustomFieldValidator(JqlOperandResolver operandResolver, NumberIndexValueConverter indexValueConverter,
                                      I18nHelper.BeanFactory beanFactory) {
    }
}
