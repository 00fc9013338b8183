/*
 * Manages the Jira custom fields that back Profields through Jira's managers. Creating a field
 * also registers it as a managed configuration item locked to this plugin, and deleting removes
 * that item before the field. Updating changes only the name and description. Failures in these
 * three operations are logged and reported as null or ignored rather than thrown. Option syncing
 * makes a field configuration's option list match a list of values, reusing or creating options as
 * needed.
 */
package com.belvozo.jira.profields.customfield;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.managedconfiguration.ConfigurationItemAccessLevel;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItem;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.manager.OptionsManager;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.plugin.Plugin;
import com.belvozo.jira.profields.exception.unchecked.CustomFieldException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.ofbiz.core.entity.GenericEntityException;

public class CustomFieldsOperationsImpl implements CustomFieldsOperations {

    private Logger LOGGER = Logger.getLogger(getClass());
    private static final String I18N_CUSTOM_FIELD_EXIST = "com.belvozo.jira.i18n.exception.customfield.exist";
    /**
     * Plugin key used to look up this plugin as the source recorded on managed fields.
     */
    private static final String PLUGIN_NAME = "com.belvozo.jira.profields";

    private final I18nHelper i18nHelper;
    private final OptionsManager optionsManager;

    public CustomFieldsOperationsImpl(I18nHelper i18nHelper, OptionsManager optionsManager) {
        this.i18nHelper = i18nHelper;
        this.optionsManager = optionsManager;
    }

    @Override
    public CustomField createProfieldsCustomField(String customFieldName,
                                                  String customFieldDescription, CustomFieldType customFieldType,
                                                  CustomFieldSearcher customFieldSearcher, List contextList, List issueTypeList) {

        try {
            CustomFieldManager customFieldManager = ComponentAccessor.getCustomFieldManager();
            ManagedConfigurationItemService managedConfigurationItemService = ComponentAccessor.getComponent(ManagedConfigurationItemService.class);

            // The managed item is derived from the newly created field, so creation must come
            // first.
            CustomField createdCustomField = customFieldManager.createCustomField(
                    customFieldName, customFieldDescription, customFieldType, customFieldSearcher, contextList, issueTypeList);

            ManagedConfigurationItem managedCreatedCustomField = managedConfigurationItemService.getManagedCustomField(createdCustomField);
            Plugin plugin = ComponentAccessor.getPluginAccessor().getPlugin(PLUGIN_NAME);

            // Marks the field as managed and LOCKED, with this plugin as its source. The built
            // copy only takes effect once it is passed to updateManagedConfigurationItem.
            ManagedConfigurationItem managedCreatedCustomFieldBuild = managedCreatedCustomField.newBuilder()
                    .setManaged(true)
                    .setConfigurationItemAccessLevel(ConfigurationItemAccessLevel.LOCKED)
                    .setSource(plugin).build();

            managedConfigurationItemService.updateManagedConfigurationItem(managedCreatedCustomFieldBuild);

            return createdCustomField;

        } catch (GenericEntityException ex) {
            LOGGER.error("Cannot createWrapper correctly the custom field wrapped to the profield with name: " + customFieldName, ex);
            // Returning null signals failure to callers; only these two exception types are
            // caught, so other runtime errors propagate.
            return null;

        } catch (CustomFieldException ex) {
            LOGGER.error(ex.getMessage());
            return null;
        }

    }

    @Override
    public CustomField updateProfieldsCustomField(String newCustomFieldName, String newCustomFieldDescription, long customFieldId) {
        try {
            CustomFieldManager customFieldManager = ComponentAccessor.getCustomFieldManager();

            // An unknown id yields null from the lookup, which is returned unchanged without any
            // update.
            CustomField customField = customFieldManager.getCustomFieldObject(customFieldId);
            if (customField != null)
            {
                // The current searcher is passed back so that only the name and description
                // change.
                customFieldManager.updateCustomField(customField.getIdAsLong(), newCustomFieldName, newCustomFieldDescription, customField.getCustomFieldSearcher());
                // Refresh reloads the manager's cached fields so the new name and description are
                // visible.
                customFieldManager.refresh();
            }
            // Returns the instance fetched before the update rather than re-reading it after the
            // refresh.
            return customField;
        } catch (Exception ex) {
            LOGGER.error("Cannot update the custom field with id " + customFieldId + " wrapped to a profield", ex);
            return null;
        }
    }

    @Override
    public void deleteProfieldsCustomField(Long customFieldId)
    {
        try
        {
            // A null id is silently ignored.
            if (customFieldId != null)
            {
                CustomFieldManager customFieldManager = ComponentAccessor.getCustomFieldManager();
                CustomField customField = customFieldManager.getCustomFieldObject(customFieldId);
                if (customField != null)
                {
                    ManagedConfigurationItemService managedConfigurationItemService = ComponentAccessor.getComponent(ManagedConfigurationItemService.class);
                    ManagedConfigurationItem managedCreatedCustomField = managedConfigurationItemService.getManagedCustomField(customField);
                    /* Remove the managed configuration item before deleting the custom field */
                    managedConfigurationItemService.removeManagedConfigurationItem(managedCreatedCustomField);
                    customFieldManager.removeCustomField(customField);
                } else {
                    LOGGER.warn("Could not deleteByField custom field " + customFieldId + " because it does not exist");
                }
            }
        }
        catch (Exception ex)
        {
            // Errors are logged and swallowed; callers get no signal that deletion failed.
            LOGGER.error("Error removing custom field " + customFieldId + " wrapped to a profield", ex);
        }
    }

    /**
     * Sets the options passed from a config field(could be a select, multiselect or radio button list)
     * @param valuesList is a list with all the option values; values already present are removed from it
     * @param config is the configuration from the custom field
     */
    @Override
    public void setOptionsToCustomField(List<String> valuesList, FieldConfig config)
    {
        Options options = optionsManager.getOptions(config);
        List<Option> optionsToRemove = new ArrayList<Option>();

        // In the first pass, each existing option whose value is in valuesList is kept and its
        // value is struck from the list, so only values still lacking an option remain; the other
        // options are queued for removal. Example: options A and B with values B and C leave only
        // C in the list and queue A.
        for (Option opt : options)
        {
            if (opt == null)
            {
                // Null options are skipped, and are neither kept nor removed.
                LOGGER.warn("Option is null. Probably you have inconsistent data in the field configuration");
                continue;
            }

            if (valuesList.contains(opt.getValue()))
            {
                // List.remove(Object) drops only the first matching entry.
                valuesList.remove(opt.getValue());
            }
            else
            {
                optionsToRemove.add(opt);
            }
        }

        /*
         * We can only remove the option here, that's why this collection comes handy (avoids concurrent modification
         * exception)
         */
        for (Option option : optionsToRemove)
        {
            options.removeOption(option);
        }

        /* process now the value to be added */
        for (String value : valuesList)
        {
            boolean optionFound = false;
            // Searches all options with this value and reuses the first one whose related custom
            // field id equals config.getId().
            for (Option opt : optionsManager.findByOptionValue(value))
            {
                if (opt.getRelatedCustomField().getId().equals(config.getId()))
                {
                    options.add(opt);
                    optionFound = true;
                    break;
                }
            }

            if (!optionFound)
            {
                // Otherwise a new top-level option, with no parent, is created at the next free
                // sequence.
                optionsManager.createOption(config, null, getNextSequence(config), value);
            }
        }
    }

    /**
     * Returns one more than the highest sequence among the config's current options: sequences 0,
     * 3 and 7 give 8, and no options gives 1.
     */
    private Long getNextSequence(FieldConfig config)
    {
        Options options = optionsManager.getOptions(config);
        Long sequence = new Long(0);

        for (Option opt : options)
        {
            if (sequence.compareTo(opt.getSequence()) < 0)
            {
                sequence = opt.getSequence();
            }
        }
        sequence = sequence + 1;

        return sequence;
    }
}
