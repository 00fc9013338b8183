/*
 * Converts select options to and from their stored strings and works out which search context an
 * option can appear in. getObject screens out null and hands any other string to the subclass's
 * getOption. getPossibleSearchContextFromValue walks the custom field's configuration schemes. A
 * global scheme with at least one config returns a no-argument context at once. Otherwise it
 * gathers project and issue type ids from every scheme that has configs.
 */
package com.belvozo.jira.profields.customfield.field.converter;

import com.atlassian.jira.issue.customfields.converters.SelectConverter;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfigScheme;
import com.atlassian.jira.issue.search.SearchContext;
import com.atlassian.jira.issue.search.SearchContextImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The field option converter, it transform the fild option to index for the latter search.
 */
public abstract class AbstractProfieldsOptionCustomFieldConverter implements SelectConverter
{
    public String getString(Option option)
    {
        // A null option is stored as the string -1, the same marker later removed from issue type
        // ids; otherwise the option's value is the stored string.
        return option == null ? "-1" : option.getValue();
    }

    public Option getObject(String stringValue)
    {
        if (stringValue != null)
        {
            return getOption(stringValue);
        }
        else
        {
            return null;
        }
    }

    public SearchContext getPossibleSearchContextFromValue(Option option, CustomField customField)
    {
        getString(option);
        Set<Long> projectIds = new HashSet<Long>();
        Set<String> issueTypeIds = new HashSet<String>();

        Iterator configurationSchemesIterator = customField.getConfigurationSchemes().iterator();

        while (configurationSchemesIterator.hasNext())
        {
            FieldConfigScheme configScheme = (FieldConfigScheme) configurationSchemesIterator.next();
            // The inner loop runs once per config entry without reading the entry, so a scheme
            // with no entries adds nothing, and repeated ids from several entries collapse in the
            // sets.
            Set entries = configScheme.getConfigsByConfig().entrySet();
            Iterator entriesIterator = entries.iterator();

            while (entriesIterator.hasNext())
            {
                entriesIterator.next();
                    // A global scheme stops the scan and returns a no-argument context, without
                    // project or issue type lists.
                    if (configScheme.isGlobal())
                    {
                        return new SearchContextImpl();
                    }

                    projectIds.addAll(configScheme.getAssociatedProjectIds());
                    issueTypeIds.addAll(configScheme.getAssociatedIssueTypeIds());
            }
        }

        // Removes the inherited ALL_LONG marker and the -1 issue type marker, so the lists hold
        // only the specific ids gathered above.
        projectIds.remove(ALL_LONG);
        issueTypeIds.remove("-1");

        // Categories are passed as null; the project and issue type ids are copied into lists in
        // set iteration order.
        return new SearchContextImpl((List) null, new ArrayList(projectIds), new ArrayList(issueTypeIds));
    }

    /**
     * Resolves a non-null stored string into an option; the implementations here return null when
     * the lookup fails.
     */
    protected abstract Option getOption(String stringValue);
}
