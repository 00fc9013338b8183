// Stand-in for Jira's UserPickerSearcher (host API, not served by any registry): named by the plugin descriptor as a searcher module.
package com.atlassian.jira.issue.customfields.searchers;

/** Searcher for user picker fields. */
public class UserPickerSearcher extends AbstractInitializationCustomFieldSearcher {
}
