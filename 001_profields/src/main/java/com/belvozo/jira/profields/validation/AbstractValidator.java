/*
 * Runs a target through the rules in executeRules, which collects failure messages into the list
 * it receives. Any messages are combined into one ValidationException, joined with "; ", so ["a",
 * "b"] becomes "a; b".
 */
package com.belvozo.jira.profields.validation;

import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractValidator<T extends TargetValidate> implements Validator<T> {

    protected static final String EXCEPTION_DELIMITER_MESSAGES = "; ";

    @Override
    public void validate(T targetGeneral) {
        // executeRules must return a non-null list; an empty list means the target passed, and
        // validate returns normally.
        List<String> listMessages = executeRules(targetGeneral, new ArrayList<>());
        if(listMessages.size() > 0){
            String messages = joinMessages(listMessages);
            throw new ValidationException(messages);
        }
    }


    private String joinMessages(List<String> messages) {
        boolean hasMessages = messages != null && messages.size() > 0;
        // Returns null for an empty or null list, a case validate never passes in.
        return hasMessages ? messages.stream().collect(Collectors.joining(EXCEPTION_DELIMITER_MESSAGES)) : null;
    }

    protected abstract List<String> executeRules(T target, List<String> listMessages);
}
