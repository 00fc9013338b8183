// Stand-in for Jira's Field (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields;

/** A field of an issue (system or custom). */
public interface Field {

    String getId();

    String getNameKey();

    String getName();
}
