/*
 * Search parser contract producing string values from search input.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.belvozo.jira.profields.search.parser.SearchParser;

public interface ProjectKeyParser extends SearchParser<String> {
}
