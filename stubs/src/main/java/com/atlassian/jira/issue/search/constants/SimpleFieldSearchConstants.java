// Stand-in for Jira's SimpleFieldSearchConstants (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search.constants;

/** The index field and JQL names of a system field; the stand-in's search renderers do not read them. */
public class SimpleFieldSearchConstants {
}
