/*
 * Turns one query string into matching objects for a field; the WithValues variant defaults to the
 * plain parse.
 */
package com.belvozo.jira.profields.search.parser;

import com.belvozo.jira.profields.api.field.Field;

import java.util.List;

public interface SearchParser<T> {

    List<T> inputToObject(String value, Field field) throws Exception;

    default List<T> inputToObjectWithValues(String value, Field field) throws Exception {
        return inputToObject(value, field);
    }
}
