// Stand-in for Jira's DateRangeSearcher (host API, not served by any registry): named by the plugin descriptor as a searcher module.
package com.atlassian.jira.issue.customfields.searchers;

/** Searcher for date fields. */
public class DateRangeSearcher extends AbstractInitializationCustomFieldSearcher {
}
