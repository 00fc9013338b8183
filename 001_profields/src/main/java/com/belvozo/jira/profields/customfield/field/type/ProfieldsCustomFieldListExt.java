/*
 * Works like the plain list field, but for an external list configuration. It reads the project's
 * single selected ListItem under a ListExtField and models it with the same ListParser that plain
 * lists use. It reports the JSON type option. Item lookup, base URLs and comparison are left to
 * the list-field base class.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.external.ListExtField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsListCustomField;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ListParser;

@SuppressWarnings("Duplicates")
public class ProfieldsCustomFieldListExt extends AbstractProfieldsListCustomField<ListItem, ListExtField> {

    /**
     * Same parser type as the plain list field, applied here with a ListExtField configuration.
     */
    private final ListParser parser;

    public ProfieldsCustomFieldListExt(FieldService fieldService,
                                       ValueService valueService,
                                       JiraAuthenticationContext jiraAuthenticationContext,
                                       ListItemService itemService,
                                       ListParser parser,
                                       JiraBaseUrls jiraBaseUrls) {
        // Item service and base URLs are passed up unchanged; the base class is their only user.
        super(fieldService, valueService, jiraAuthenticationContext, itemService, jiraBaseUrls);
        this.parser = parser;
    }

    @Override
    protected ListItem getValue(Project project, ListExtField field) throws Exception {
        // The stored item is returned without conversion or null handling.
        return getValueService().getValue(project, field);
    }

    @Override
    protected Value getModelValue(ListExtField configField, ListItem value) throws Exception {
        // The external-list configuration goes with the item so the parser can model it in that
        // field's terms.
        return parser.getOutputModelFromValue(value, configField);
    }

    @Override
    protected String getJsonType() {
        // Single selection, so the type matches the plain list field's option.
        return "option";
    }
}
