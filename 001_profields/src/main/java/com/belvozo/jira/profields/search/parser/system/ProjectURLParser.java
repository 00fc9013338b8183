/*
 * Search parser contract whose parsed values are plain strings.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.belvozo.jira.profields.search.parser.SearchParser;

public interface ProjectURLParser extends SearchParser<String> {
}
