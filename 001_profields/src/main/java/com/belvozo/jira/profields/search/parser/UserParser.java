/*
 * Search parser contract whose parsed values are application users.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.jira.user.ApplicationUser;

public interface UserParser extends SearchParser<ApplicationUser> {

}
