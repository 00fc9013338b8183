/*
 * Resolves the stored string of a status field back into a status option by looking the item up by
 * its text, the same text the status indexer stores. The option is tied to the field configuration
 * given at construction. Null input returns null, and any exception from the lookup or option
 * construction is logged and returns null.
 */
package com.belvozo.jira.profields.customfield.field.converter;

import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.api.field.item.status.StatusItemService;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.customfield.field.option.StatusOption;

import org.apache.log4j.Logger;

/**
 * The field status converter, it transform the fild option to index for the latter search.
 */
public class ProfieldsStatusCustomFieldConverter extends AbstractProfieldsOptionCustomFieldConverter
{
    private FieldConfig fieldConfig;
    private StatusField field;
    private final StatusItemService itemService;
    private static final Logger LOGGER = Logger.getLogger(ProfieldsListCustomFieldConverter.class);

    public ProfieldsStatusCustomFieldConverter(FieldConfig fieldConfig, StatusField field, StatusItemService itemService)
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
                // The whole string is the lookup key with no parent part split off, and whatever
                // the service returns is wrapped as is.
                return new StatusOption(itemService.getItemByText(field, stringValue), fieldConfig);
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
