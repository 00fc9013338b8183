// Stand-in for Jira's CustomFieldRenderer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers.renderer;

import com.atlassian.jira.issue.customfields.CustomFieldValueProvider;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.jira.issue.search.searchers.renderer.SearchRenderer;
import com.atlassian.jira.plugin.customfield.CustomFieldSearcherModuleDescriptor;
import com.atlassian.jira.web.FieldVisibilityManager;

public class CustomFieldRenderer implements SearchRenderer {

    /**
     * Keeps no argument; Jira's renderer uses them to draw the field's search inputs.
     */
    public CustomFieldRenderer(ClauseNames clauseNames, CustomFieldSearcherModuleDescriptor customFieldSearcherModuleDescriptor,
                               CustomField field, CustomFieldValueProvider customFieldValueProvider,
                               FieldVisibilityManager fieldVisibilityManager) {
    }
}
