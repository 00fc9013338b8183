// Stand-in for Jira's ClauseNames (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The JQL names a field answers to. */
public final class ClauseNames {

    private final Set<String> jqlFieldNames;

    public ClauseNames(String primaryName, String... otherNames) {
        Set<String> names = new LinkedHashSet<>();
        names.add(primaryName);
        names.addAll(Arrays.asList(otherNames));
        this.jqlFieldNames = Collections.unmodifiableSet(names);
    }

    public Set<String> getJqlFieldNames() {
        return jqlFieldNames;
    }
}
