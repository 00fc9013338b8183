/*
 * Actions a bulk change can apply; strategy lookup maps only DELETE to an operation.
 */
package com.belvozo.jira.profields.bulkchange.engine.parameters;

public enum BulkOperatorType {
    DELETE,
    ADD,
    REPLACE,
    ASSOCIATE;
}
