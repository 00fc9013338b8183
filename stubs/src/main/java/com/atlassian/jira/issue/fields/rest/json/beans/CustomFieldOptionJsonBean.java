// Stand-in for Jira's CustomFieldOptionJsonBean (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest.json.beans;

import com.atlassian.jira.issue.customfields.option.Option;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A custom field option as the REST API shows it (self URL, value, id); nothing in this project reads it back. */
public class CustomFieldOptionJsonBean {

    public CustomFieldOptionJsonBean(String self, String value, String id) {
    }

    public static Collection<CustomFieldOptionJsonBean> shortBeans(Collection<Option> options, JiraBaseUrls urls) {
        List<CustomFieldOptionJsonBean> beans = new ArrayList<>();
        for (Option option : options) {
            String id = String.valueOf(option.getOptionId());
            beans.add(new CustomFieldOptionJsonBean(urls.baseUrl() + "/rest/api/2/customFieldOption/" + id, option.getValue(), id));
        }
        return beans;
    }
}
