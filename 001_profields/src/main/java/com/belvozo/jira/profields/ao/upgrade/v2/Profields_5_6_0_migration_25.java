/*
 * Gives every stored Profields field that is linked to a Jira custom field a new custom field of
 * the upgraded type, then drops the old one. run builds the option operations and a field manager
 * over the given ActiveObjects, reads all fields, and handles each one on its own. getUpgradedType
 * maps the field's stored type key to a ProfieldsCustomFieldType, which supplies the Jira type and
 * searcher for the new field. The field is repointed and saved before the old custom field is
 * deleted, and a failure on one field is logged without stopping the rest.
 */
package com.belvozo.jira.profields.ao.upgrade.v2;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.context.GlobalIssueContext;
import com.atlassian.jira.issue.context.JiraContextNode;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.manager.OptionsManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.field.FieldMgrImpl;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgr;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgrImpl;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgrImpl;
import com.belvozo.jira.profields.ao.v2.projectfilter.FilterMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.FilterMgrImpl;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.FilterFieldsMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.FilterFieldsMgrImpl;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgrImpl;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgr;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgrImpl;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.customfield.CustomFieldsOperations;
import com.belvozo.jira.profields.customfield.CustomFieldsOperationsImpl;
import com.belvozo.jira.profields.impl.field.type.ProfieldsCustomFieldType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class Profields_5_6_0_migration_25 extends ProfieldsActiveObjectsUpgradeTask {

	private static final Logger LOGGER = Logger.getLogger(Profields_5_6_0_migration_25.class);
	/**
	 * The model version this task reports through getModelVersion.
	 */
	private static final String VERSION = "25";

	@Override
	public ModelVersion getModelVersion() {
		return ModelVersion.valueOf(VERSION);
	}

	@Override
	protected void run(final ModelVersion currentVersion, final ActiveObjects ao) {
		ComponentAccessor.getCustomFieldManager();
		JiraAuthenticationContext jiraAuthenticationContext = ComponentAccessor.getJiraAuthenticationContext();
		OptionsManager optionsManager = ComponentAccessor.getOptionsManager();
		// Built from the authentication context's I18n helper and the options manager; it creates
		// and deletes the Jira custom fields in the loop below.
		final CustomFieldsOperations customFieldsOperations = new CustomFieldsOperationsImpl(jiraAuthenticationContext.getI18nHelper(), optionsManager);

		final HistoricalFieldMgr historicalFieldMgr = new HistoricalFieldMgrImpl(ao);
		final ViewItemMgr viewItemMgr = new ViewItemMgrImpl(ao);
		final ProjectValueMgr projectValueMgr = new ProjectValueMgrImpl(ao);
		final ListItemMgr listItemMgr = new ListItemMgrImpl(ao);
		final FilterFieldsMgr filterFieldsMgr = new FilterFieldsMgrImpl(ao);
		final FilterMgr filterMgr = new FilterMgrImpl(ao, filterFieldsMgr);
		// The loop uses only fieldMgr; the other managers are built because FieldMgrImpl needs
		// them, and the filter manager in turn needs the filter-fields manager.
		final FieldMgr fieldMgr = new FieldMgrImpl(ao, historicalFieldMgr, viewItemMgr, projectValueMgr, listItemMgr, filterMgr);

		// Every new custom field gets the global issue context, and the issue type list holds a
		// single null entry; both lists are built once and shared by all fields.
		List<JiraContextNode> jiraContextNodes = new ArrayList<>();
		jiraContextNodes.add(GlobalIssueContext.getInstance());
		List<IssueType> jiraIssueTypes = new ArrayList<>();
		jiraIssueTypes.add(null);

		// Fields with a null custom field id are skipped. Each remaining field has its own try, so
		// an exception ends only that field's work.
		Arrays.stream(fieldMgr.get()).filter(aoField -> aoField.getCustomFieldId() != null).forEach(aoField -> {
			try {
				LOGGER.warn("Upgrading custom field for field: " + aoField.getName());
				//	Get properties from the old custom field
				Long customFieldId = aoField.getCustomFieldId();
				// The type is resolved first, so an unknown type key throws before any Jira field
				// is created and nothing needs undoing.
				ProfieldsCustomFieldType fieldType = getUpgradedType(aoField.getType());
				String customFieldName = aoField.getName();
				String customFieldDescription = aoField.getDescription();
				CustomFieldType customFieldType = fieldType.getType();
				CustomFieldSearcher customFieldSearcher = fieldType.getSearcher();

				//	Create new custom field
				CustomField newCustomField = customFieldsOperations.createProfieldsCustomField(
						customFieldName,
						customFieldDescription,
						customFieldType,
						customFieldSearcher,
						jiraContextNodes,
						jiraIssueTypes
				);
				LOGGER.warn("\t-Created new custom field with the id: " + newCustomField.getIdAsLong());

				// The Profields field is repointed only after creation succeeds, and the old custom
				// field is deleted only after that, so a failure leaves the stored id valid.
				aoField.setCustomFieldId(newCustomField.getIdAsLong());
				try {
					fieldMgr.save(aoField);
				} catch (Exception saveEx) {
					// Restores the old id on the in-memory field and deletes the custom field just
					// created, so no orphan is left; the rethrow reaches the outer catch.
					aoField.setCustomFieldId(customFieldId);
					customFieldsOperations.deleteProfieldsCustomField(newCustomField.getIdAsLong());
					throw saveEx;
				}

				//	Delete current custom field
				customFieldsOperations.deleteProfieldsCustomField(customFieldId);
				LOGGER.warn("\t-Removed previous custom field with id: " + customFieldId);

				LOGGER.warn("\t-New custom field associated");
			} catch (Exception ex) {
				// The error is logged and swallowed, so the stream goes on with the next field.
				LOGGER.error("Error while updating the custom field for field " + aoField.getName(), ex);
			}
		});

	}

	/**
	 * Checks the key against groups of FieldType names and returns the first match. Several old
	 * types collapse into one: TEXT_MULTIPLE becomes TEXT, DATE_AND_TIME becomes DATE, and the
	 * external lists become LIST or LIST_MULTI. A null or unmatched key reaches the throw.
	 */
	private ProfieldsCustomFieldType getUpgradedType(final String fieldTypeKey) throws Exception {
		if (isFieldType(fieldTypeKey, FieldType.TEXT, FieldType.TEXT_MULTIPLE)) return ProfieldsCustomFieldType.TEXT;
		if (isFieldType(fieldTypeKey, FieldType.NUMBER)) return ProfieldsCustomFieldType.NUMBER;
		if (isFieldType(fieldTypeKey, FieldType.DURATION)) return ProfieldsCustomFieldType.DURATION;
		if (isFieldType(fieldTypeKey, FieldType.DATE, FieldType.DATE_AND_TIME)) return ProfieldsCustomFieldType.DATE;
		if (isFieldType(fieldTypeKey, FieldType.USER)) return ProfieldsCustomFieldType.USER;
		if (isFieldType(fieldTypeKey, FieldType.USER_MULTIPLE)) return ProfieldsCustomFieldType.USER_MULTI;
		if (isFieldType(fieldTypeKey, FieldType.PROJECT)) return ProfieldsCustomFieldType.PROJECT;
		if (isFieldType(fieldTypeKey, FieldType.PROJECT_MULTIPLE)) return ProfieldsCustomFieldType.PROJECT_MULTI;
		if (isFieldType(fieldTypeKey, FieldType.LIST_MULTIPLE, FieldType.LIST_EXTERNAL_MULTIPLE)) return ProfieldsCustomFieldType.LIST_MULTI;
		if (isFieldType(fieldTypeKey, FieldType.LIST, FieldType.LIST_EXTERNAL)) return ProfieldsCustomFieldType.LIST;
		if (isFieldType(fieldTypeKey, FieldType.STATUS)) return ProfieldsCustomFieldType.STATUS;
		if (isFieldType(fieldTypeKey, FieldType.PRIORITY)) return ProfieldsCustomFieldType.PRIORITY;

		throw new Exception("Unable to find the Profields Custom Field Type with fieldTypeKey: " + fieldTypeKey);
	}

	/**
	 * True when the key equals the name of any given type; a null key matches none, because equals
	 * never matches null.
	 */
	private boolean isFieldType(final String fieldTypeKey, final FieldType ... types) {
		return Arrays.stream(types).anyMatch(fieldType -> fieldType.getName().equals(fieldTypeKey));
	}
}
