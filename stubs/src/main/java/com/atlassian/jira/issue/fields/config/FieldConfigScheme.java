// Stand-in for Jira's FieldConfigScheme (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.config;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/** A configuration scheme of a custom field: which projects and issue types use which config. */
public interface FieldConfigScheme {

    Long getId();

    boolean isGlobal();

    Collection<Long> getAssociatedProjectIds();

    Collection<String> getAssociatedIssueTypeIds();

    Map<FieldConfig, Set<String>> getConfigsByConfig();
}
