// Stand-in for Jira's LazyLoadedOption (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.option;

public interface LazyLoadedOption extends Option {
}
