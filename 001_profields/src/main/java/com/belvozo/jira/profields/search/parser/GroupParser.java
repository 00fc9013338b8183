/*
 * Search parser type resolving query text to Crowd groups.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.crowd.embedded.api.Group;

public interface GroupParser extends SearchParser<Group> {

}
