/*
 * Exposes a status value, held per project, as a Jira issue custom field built on the option-based
 * base class. getValue reads the project's StatusItem through the shared value service. getOptions
 * offers the field's status items as selectable options. The parser builds the REST model.
 * Equality uses the item text, and ordering uses the item's own compareTo. When the issue has a
 * value, the base template parameters are extended with its lower-cased status type.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItemService;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsOptionCustomField;
import com.belvozo.jira.profields.customfield.field.option.StatusOptions;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.StatusParser;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

public class ProfieldsCustomFieldStatus extends AbstractProfieldsOptionCustomField<StatusItem, StatusField> {

	private final StatusItemService itemService;
	private final StatusParser parser;

	public ProfieldsCustomFieldStatus(FieldService fieldService, ValueService valueService, JiraAuthenticationContext jiraAuthenticationContext,
			StatusItemService itemService, StatusParser parser, JiraBaseUrls jiraBaseUrls) {
		// Like the other option-based type, the base URLs go to the superclass, and only the item
		// service and parser are kept here.
		super(fieldService, valueService, jiraAuthenticationContext, jiraBaseUrls);
		this.itemService = itemService;
		this.parser = parser;
	}

	@Override
	protected Options getOptions(StatusField field, FieldConfig fieldConfig) {
		// The options are rebuilt on every call for the given config, in the order the item
		// service returns the field's items.
		final StatusOptions statusOptions = new StatusOptions(fieldConfig);
		itemService.getItems(field).forEach(statusOptions::add);
		return statusOptions.getOptions();
	}

	@Override
	protected StatusItem getValue(Project project, StatusField field) throws Exception {
		// Passed through unchanged; a null from the value service reaches the base class as no
		// value.
		return getValueService().getValue(project, field);
	}

	@Override
	protected Value getModelValue(StatusField field, StatusItem value) throws Exception {
		return parser.getOutputModelFromValue(value, field);
	}

	@Override
	protected boolean isEquals(@Nonnull StatusItem value1, @Nonnull StatusItem value2) {
		// Null-safe text comparison. Distinct items that share a text count as equal, and so do
		// two items with null text.
		return Objects.equals(value1.getText(), value2.getText());
	}

	@Override
	protected int compare(@Nonnull StatusItem value1, @Nonnull StatusItem value2) {
		// Sorting follows StatusItem.compareTo, which need not agree with the text-based isEquals.
		return value1.compareTo(value2);
	}

	@Override
	protected String getJsonType() {
		// JSON schema type reported by the base class.
		return "status";
	}

	@Override
	protected Map<String, Object> addVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem) {
		// Keeps every parameter the base class adds and only puts one more key on top.
		Map<String, Object> params = super.addVelocityParameters(issue, field, fieldLayoutItem);
		StatusItem item = getValueFromIssue(field, issue);
		if (item != null) {
			// The key is absent when the issue has no value. Otherwise the enum constant name is
			// lower-cased, so a constant named SOME_TYPE becomes some_type.
			params.put("statusType", item.getType().name().toLowerCase());
		}
		return params;
	}
}
