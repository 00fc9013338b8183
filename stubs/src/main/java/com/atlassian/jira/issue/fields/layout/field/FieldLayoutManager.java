// Stand-in for Jira's FieldLayoutManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.layout.field;

import com.atlassian.jira.issue.Issue;

public interface FieldLayoutManager {

    FieldLayout getFieldLayout(Issue issue);
}
