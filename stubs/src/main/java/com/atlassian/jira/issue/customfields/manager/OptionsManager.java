// Stand-in for Jira's OptionsManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.manager;

import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.fields.config.FieldConfig;

import java.util.List;

public interface OptionsManager {

    Options getOptions(FieldConfig fieldConfig);

    List<Option> findByOptionValue(String value);

    Option createOption(FieldConfig fieldConfig, Long parentOptionId, Long sequence, String value);
}
