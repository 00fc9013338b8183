package com.belvozo.jira.profields.impl.value.service;

import java.util.List;

/**
 * Field holds a list of T, and each element is formatted and rebuilt one at a time.
 */
public interface ValueServiceMultiple<T> extends ValueService<List<T>, T> {

}
