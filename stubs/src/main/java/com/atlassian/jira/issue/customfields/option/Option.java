// Stand-in for Jira's Option (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.option;

import com.atlassian.jira.issue.fields.config.FieldConfig;

/** One option of a select custom field. */
public interface Option {

    Long getOptionId();

    Long getSequence();

    String getValue();

    void setValue(String value);

    FieldConfig getRelatedCustomField();
}
