/*
 * Binds a project's single selected list item to a Jira custom field. Item lookup, base URLs and
 * comparison come from the list-field base class. This class fetches the stored ListItem for a
 * project, turns it into the list parser's output model under a ListField configuration, and
 * reports the JSON type option.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsListCustomField;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ListParser;

@SuppressWarnings("Duplicates")
public class ProfieldsCustomFieldList extends AbstractProfieldsListCustomField<ListItem, ListField> {

    /**
     * List parser, also used by the external-list field; here it models one item under a ListField
     * configuration.
     */
    private final ListParser parser;

    public ProfieldsCustomFieldList(FieldService fieldService,
                                    ValueService valueService,
                                    JiraAuthenticationContext jiraAuthenticationContext,
                                    ListItemService itemService,
                                    ListParser parser,
                                    JiraBaseUrls jiraBaseUrls) {
        // The item service and base URLs are handed to the base class; this class does not use
        // them directly.
        super(fieldService, valueService, jiraAuthenticationContext, itemService, jiraBaseUrls);
        this.parser = parser;
    }

    @Override
    protected ListItem getValue(Project project, ListField field) throws Exception {
        // The stored item is returned as is, with no null handling added here.
        return getValueService().getValue(project, field);
    }

    @Override
    protected Value getModelValue(ListField configField, ListItem value) throws Exception {
        // The item goes straight to the parser; what a null item yields depends on the parser.
        return parser.getOutputModelFromValue(value, configField);
    }

    @Override
    protected String getJsonType() {
        // Reported as option because the value is a single selected item.
        return "option";
    }
}
