// Stand-in for Jira's CustomFieldSearcher (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.searchers.information.SearcherInformation;
import com.atlassian.jira.plugin.customfield.CustomFieldSearcherModuleDescriptor;

public interface CustomFieldSearcher {

    void init(CustomFieldSearcherModuleDescriptor customFieldSearcherModuleDescriptor);

    void init(CustomField field);

    /** What the searcher searches with, once init(CustomField) ran; none for searchers the stand-in keeps no index for. */
    default SearcherInformation<CustomField> getSearchInformation() {
        return null;
    }
}
