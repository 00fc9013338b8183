/*
 * Marker type with no methods, for settings passed to a bulk operation's validate and run.
 */
package com.belvozo.jira.profields.bulkchange.engine.parameters;

public interface BulkOption {
}
