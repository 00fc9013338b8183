/*
 * Kinds of element a bulk change can target; lookups act only on PROJECTS.
 */
package com.belvozo.jira.profields.bulkchange.engine.parameters;

public enum BulkElementType {
    PROJECTS,
    COMPONENT,
    CATEGORY;
}
