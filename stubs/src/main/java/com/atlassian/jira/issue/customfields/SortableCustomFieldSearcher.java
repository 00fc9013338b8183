// Stand-in for Jira's SortableCustomFieldSearcher (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.LuceneFieldSorter;

public interface SortableCustomFieldSearcher {

    LuceneFieldSorter getSorter(CustomField customField);
}
