/*
 * Contract for a rule on one value: a boolean check, collecting the message into a list, or
 * throwing on failure.
 */
package com.belvozo.jira.profields.validation;

import java.util.List;

public interface Rule<T> {

    boolean validate(T value);

    void fillBreakRule(T value, List<String> listMessage);

    void validateWithException(T value);

}
