/*
 * Exposes a priority value, held per project, as a Jira issue custom field built on the
 * option-based base class. The base class drives the calls. getValue reads the project's
 * PriorityItem through the shared value service. getOptions offers the field's items as selectable
 * options. getModelValue turns a value into the REST model through the parser. isEquals and
 * compare let the base class match and sort values. For rendering, the base template parameters
 * are extended with the type of the issue's current item.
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
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemService;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsOptionCustomField;
import com.belvozo.jira.profields.customfield.field.option.PriorityOptions;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.PriorityParser;

import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;

public class ProfieldsCustomFieldPriority extends AbstractProfieldsOptionCustomField<PriorityItem, PriorityField> {

	private static final Logger LOGGER = Logger.getLogger(ProfieldsCustomFieldPriority.class);
	private final PriorityItemService itemService;
	private final PriorityParser parser;

	public ProfieldsCustomFieldPriority(FieldService fieldService, ValueService valueService, JiraAuthenticationContext jiraAuthenticationContext,
			PriorityItemService itemService, PriorityParser parser, JiraBaseUrls jiraBaseUrls) {
		// The option-based base class also takes the base URLs, which the project, user and text
		// types here do not pass on.
		super(fieldService, valueService, jiraAuthenticationContext, jiraBaseUrls);
		this.itemService = itemService;
		this.parser = parser;
	}

	@Override
	protected Options getOptions(PriorityField field, FieldConfig fieldConfig) {
		// The option set is built anew on each call for the given config and filled in the order
		// the item service returns the items.
		final PriorityOptions priorityOptions = new PriorityOptions(fieldConfig);
		itemService.getItems(field).forEach(priorityOptions::add);
		return priorityOptions.getOptions();
	}

	@Override
	protected PriorityItem getValue(Project project, PriorityField field) throws Exception {
		// Returned as the value service gives it, with no wrapper, unlike the project and user
		// types.
		return getValueService().getValue(project, field);
	}

	@Override
	protected Value getModelValue(PriorityField field, PriorityItem value) throws Exception {
		return parser.getOutputModelFromValue(value, field);
	}

	@Override
	protected boolean isEquals(PriorityItem value1, PriorityItem value2) {
		// Matches on text alone through the null-safe Objects.equals. Two distinct items with the
		// same text count as equal, and two items whose text is null also match.
		return Objects.equals(value1.getText(), value2.getText());
	}

	@Override
	protected int compare(PriorityItem value1, PriorityItem value2) {
		// Sort order is whatever PriorityItem.compareTo defines, so it can differ from the
		// text-based equality above.
		return value1.compareTo(value2);
	}

	@Override
	protected String getJsonType() {
		// Type name the base class reports for this field's JSON schema.
		return "priority";
	}

	@Override
	protected Map<String, Object> addVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem) {
		// Starts from the base class parameters, so keys added there are kept and this method only
		// adds to them.
		Map<String, Object> params = super.addVelocityParameters(issue, field, fieldLayoutItem);
		PriorityItem item = getValueFromIssue(field, issue);
		if (item != null) {
			// The key is set only when the issue has a value, so templates must allow it to be
			// absent. The enum constant name is lower-cased, so a constant named SOME_TYPE reaches
			// the template as some_type.
			params.put("priorityType", item.getType().name().toLowerCase());
		}
		return params;
	}

}
