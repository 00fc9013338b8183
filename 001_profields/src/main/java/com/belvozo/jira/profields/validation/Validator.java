/*
 * Contract for validating a whole target object; the shown implementation throws on failure.
 */
package com.belvozo.jira.profields.validation;

public interface Validator<T extends TargetValidate> {

    void validate(T targetGeneral);
}
