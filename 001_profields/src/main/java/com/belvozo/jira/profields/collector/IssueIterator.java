/*
 * Runs a query as a user, feeding each matching issue to the given collectors.
 */
package com.belvozo.jira.profields.collector;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.query.Query;

public interface IssueIterator {

    IssueCollectorResult collect(ApplicationUser applicationUser, Query query, IssueFieldCollector... issueCollector);
}
