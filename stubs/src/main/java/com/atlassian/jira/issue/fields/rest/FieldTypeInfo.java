// Stand-in for Jira's FieldTypeInfo (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest;

import java.util.Collection;

/** The allowed values and autocomplete URL of a field, as the REST API shows them. */
public class FieldTypeInfo {

    private final Collection<?> allowedValues;
    private final String autoCompleteUrl;

    public FieldTypeInfo(Collection<?> allowedValues, String autoCompleteUrl) {
        this.allowedValues = allowedValues;
        this.autoCompleteUrl = autoCompleteUrl;
    }

    public Collection<?> getAllowedValues() {
        return allowedValues;
    }

    public String getAutoCompleteUrl() {
        return autoCompleteUrl;
    }
}
