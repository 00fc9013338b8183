/*
 * Resolves the string stored for a list field value back into a list option bound to a field
 * configuration. A stored string may carry a parent value after a _#_ separator, and both parts go
 * to the item service lookup. When no item matches, a placeholder unknown item built from the
 * string is wrapped instead, so an option is still returned. Null input gives null, and any
 * exception is logged and also gives null.
 */
package com.belvozo.jira.profields.customfield.field.converter;

import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.customfield.field.option.ListOption;
import com.belvozo.jira.profields.impl.unknown.UnknownListItemImpl;

import org.apache.log4j.Logger;

/**
 * The field list converter, it transform the fild option to index for the latter search.
 */
public class ProfieldsListCustomFieldConverter extends AbstractProfieldsOptionCustomFieldConverter
{
    private FieldConfig fieldConfig;
    private ListField field;
    private final ListItemService itemService;
    private static final Logger LOGGER = Logger.getLogger(ProfieldsListCustomFieldConverter.class);

    public ProfieldsListCustomFieldConverter(FieldConfig fieldConfig, ListField field, ListItemService itemService)
    {
        this.fieldConfig = fieldConfig;
        this.field = field;
        this.itemService = itemService;
    }

    @Override
    protected Option getOption(String stringValue)
    {
        if (stringValue != null)
        {
            try
            {
                // For example child_#_parent splits into value child and parent value parent, the
                // form the list indexer writes for its statistics entry; a string without the
                // separator gives one element.
                String[] splitValue = stringValue.split("_#_");
                ListItem listItem;
                if (splitValue.length > 1)
                {
                    listItem = itemService.getItemByValue(field, splitValue[0], splitValue[1]);
                }
                else
                {
                    listItem = itemService.getItemByValue(field, splitValue[0]);
                }
                if (listItem == null)
                {
                    // The placeholder uses the first part as both value and text, and the parent
                    // part only when one exists.
                    listItem = new UnknownListItemImpl(field, splitValue[0], splitValue[0], splitValue.length > 1 ? splitValue[1] : null);
                }
                return new ListOption(listItem, fieldConfig);
            }
            catch (Exception ex)
            {
                LOGGER.error("Cannot find the option with value [" + stringValue + "]: " + ex.getMessage());
                return null;
            }
        }
        else
        {
            return null;
        }
    }
}
