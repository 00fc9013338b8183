// Stand-in for Jira's Options (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.option;

import java.util.List;

/** The options of one field configuration. */
public interface Options extends List<Option> {

    void removeOption(Option option);
}
