// Stand-in for Jira's FieldTypeInfo (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest;

import java.util.Collection;

/** The allowed values and autocomplete URL of a field, as the REST API shows them; nothing in this project reads them back. */
public class FieldTypeInfo {

    public FieldTypeInfo(Collection<?> allowedValues, String autoCompleteUrl) {
    }
}
