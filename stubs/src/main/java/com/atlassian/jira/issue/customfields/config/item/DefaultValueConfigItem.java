// Stand-in for Jira's DefaultValueConfigItem (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.config.item;

import com.atlassian.jira.issue.fields.config.FieldConfigItemType;

/** The "default value" configuration item of a custom field. */
public class DefaultValueConfigItem implements FieldConfigItemType {
}
