package com.belvozo.jira.profields.impl.value.service;

/**
 * Field holds one T, so the whole value and each element have the same type.
 */
public interface ValueServiceSingle<T> extends ValueService<T, T> {

}
