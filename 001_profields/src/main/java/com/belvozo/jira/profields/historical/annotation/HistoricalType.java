/*
 * The kinds of history a HistoricalClass annotation can declare. GENERAL is the default kind.
 */
package com.belvozo.jira.profields.historical.annotation;

public enum HistoricalType {
    GENERAL, FIELD
}
