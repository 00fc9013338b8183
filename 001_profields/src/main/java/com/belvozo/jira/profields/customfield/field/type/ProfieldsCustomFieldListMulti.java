/*
 * Exposes a project's multiple selected list items as a Jira custom field with JSON type array.
 * getValue returns the stored List of ListItem for a project. getModelValue hands the whole list
 * with its ListMultipleField configuration to the multi-item parser. Item lookup, base URLs and
 * comparison are supplied by the list-field base class.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.multiple.ListMultipleField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsListCustomField;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ListMultipleParser;

import java.util.List;

@SuppressWarnings("Duplicates")
public class ProfieldsCustomFieldListMulti extends AbstractProfieldsListCustomField<List<ListItem>, ListMultipleField> {

    /**
     * Multi-item parser, also used by the external multi-list field; it models a whole selection
     * under a ListMultipleField configuration.
     */
    private final ListMultipleParser parser;

    public ProfieldsCustomFieldListMulti(FieldService fieldService,
                                         ValueService valueService,
                                         JiraAuthenticationContext jiraAuthenticationContext,
                                         ListItemService itemService,
                                         ListMultipleParser parser,
                                         JiraBaseUrls jiraBaseUrls) {
        // Item service and base URLs are passed up unchanged for the base class to use.
        super(fieldService, valueService, jiraAuthenticationContext, itemService, jiraBaseUrls);
        this.parser = parser;
    }

    @Override
    protected List<ListItem> getValue(Project project, ListMultipleField field) throws Exception {
        // The stored list is returned without copying, filtering or null handling.
        return getValueService().getValue(project, field);
    }

    @Override
    protected Object getModelValue(ListMultipleField configField, List<ListItem> value) throws Exception {
        // The parser gets the entire list in one call, and its result is typed Object rather than
        // Value.
        return parser.getOutputModelFromValue(value, configField);
    }

    @Override
    protected String getJsonType() {
        // Reported as array because more than one item can be selected.
        return "array";
    }
}
