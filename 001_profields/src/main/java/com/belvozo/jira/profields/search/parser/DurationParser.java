/*
 * Search parser type producing Long durations from query text.
 */
package com.belvozo.jira.profields.search.parser;

public interface DurationParser extends SearchParser<Long> {

}
