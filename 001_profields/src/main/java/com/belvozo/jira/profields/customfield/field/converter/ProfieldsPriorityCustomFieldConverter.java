/*
 * Resolves the stored string of a priority field back into a priority option by looking the item
 * up by its text, the same text the priority indexer stores. The option is tied to the field
 * configuration given at construction. Null input returns null, and any exception from the lookup
 * or option construction is logged and returns null.
 */
package com.belvozo.jira.profields.customfield.field.converter;

import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemService;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.customfield.field.option.PriorityOption;

import org.apache.log4j.Logger;

/**
 * The field priority converter, it transform the fild option to index for the latter search.
 */
public class ProfieldsPriorityCustomFieldConverter extends AbstractProfieldsOptionCustomFieldConverter
{
    private FieldConfig fieldConfig;
    private PriorityField field;
    private final PriorityItemService itemService;
    private static final Logger LOGGER = Logger.getLogger(ProfieldsListCustomFieldConverter.class);

    public ProfieldsPriorityCustomFieldConverter(FieldConfig fieldConfig, PriorityField field, PriorityItemService itemService)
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
                // The whole string is the lookup key; unlike list values, no parent part is split
                // off, and the result is wrapped as returned.
                return new PriorityOption(itemService.getItemByText(field, stringValue), fieldConfig);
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
