/*
 * Search parser contract whose parsed values are plain strings.
 */
package com.belvozo.jira.profields.search.parser;

public interface TextParser extends SearchParser<String> {

}
