package com.belvozo.jira.profields.customfield.field;

import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.option.ListOptions;

import javax.annotation.Nonnull;

/**
 * Abstract Profields list custom field type.
 *
 * @param <V>   type for the value of the {@link com.atlassian.jira.issue.fields.CustomField}
 * @param <LF>  type for the {@link com.belvozo.jira.profields.api.field.list.ListField}
 */
public abstract class AbstractProfieldsListCustomField<V, LF extends ListField>
        extends AbstractProfieldsOptionCustomField<V, LF> {

    protected final ListItemService itemService;

    /**
     * Creates a new instance of AbstractProfieldsListCustomField
     *
     * @param fieldService      Service to access {@link com.belvozo.jira.profields.api.field.list.ListField}
     * @param valueService      Service to access value of fields
     * @param jiraAuthenticationContext
     * @param itemService       Service to access {@link com.belvozo.jira.profields.api.field.item.list.ListItem}
     * @param jiraBaseUrls
     */
    public AbstractProfieldsListCustomField(FieldService fieldService, ValueService valueService,
                                            JiraAuthenticationContext jiraAuthenticationContext, ListItemService itemService,
                                            JiraBaseUrls jiraBaseUrls) {
        super(fieldService, valueService, jiraAuthenticationContext, jiraBaseUrls);
        this.itemService = itemService;
    }

    /**
     * Get the options based on the customfield configuration and the Profields list field associated.
     *
     * @param listField {@link com.belvozo.jira.profields.api.field.list.ListField} to get list item values
     * @param config {@link FieldConfig}
     * @return {@link Options} with the list of ListItems
     */
    @Override
    protected Options getOptions(LF listField, FieldConfig config) {
        // Every list item of the Profields field becomes an option, in the order getItems returns
        // them.
        ListOptions options = new ListOptions(config);
        itemService.getItems(listField).forEach(options::add);
        return options.getOptions();
    }

    @Override
    protected boolean isEquals(@Nonnull V value1, @Nonnull V value2) {
        // This always returns false, so valuesEqual reports any two non-null values as different,
        // even when they are identical.
        return false;
    }

    @Override
    protected int compare(@Nonnull V value1, @Nonnull V value2) {
        // This always returns 0, so all non-null values sort as equal and keep no defined relative
        // order.
        return 0;
    }
}
