// Stand-in for Jira's AbstractInitializationCustomFieldSearcher (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers;

import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.plugin.customfield.CustomFieldSearcherModuleDescriptor;

/** Base searcher that keeps the module descriptor the host hands it; the stand-in's searchers keep nothing per field. */
public abstract class AbstractInitializationCustomFieldSearcher implements CustomFieldSearcher {

    private CustomFieldSearcherModuleDescriptor descriptor;

    @Override
    public void init(CustomFieldSearcherModuleDescriptor customFieldSearcherModuleDescriptor) {
        this.descriptor = customFieldSearcherModuleDescriptor;
    }

    public CustomFieldSearcherModuleDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Empty here, while Jira's searchers build their search setup in it.
     */
    @Override
    public void init(CustomField field) {
    }
}
