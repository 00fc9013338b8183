/*
 * Search parser contract whose parsed values are application users.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.search.parser.SearchParser;

public interface ProjectLeadParser extends SearchParser<ApplicationUser>{
}
