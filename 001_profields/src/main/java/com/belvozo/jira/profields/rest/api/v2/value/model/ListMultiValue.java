/*
 * A list of ListValue entries that adds no members of its own.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import java.util.List;

public interface ListMultiValue extends List<ListValue> {

}
