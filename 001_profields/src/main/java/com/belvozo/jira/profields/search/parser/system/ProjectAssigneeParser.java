/*
 * Search parser contract whose parsed values are Long codes.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.belvozo.jira.profields.search.parser.SearchParser;

public interface ProjectAssigneeParser extends SearchParser<Long> {
}
