/*
 * Empty marker interface for date-time fields that extends no other type.
 */
package com.belvozo.jira.profields.api.field.datetime;

public interface DateTimeField {
}
