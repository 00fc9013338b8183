/*
 * Exposes a list of users, chosen per project, as a Jira issue custom field. It also implements
 * Jira's UserField interface. getValue fetches the stored list from the shared value service and
 * wraps each user in FormattedApplicationUser. The parser turns the wrapped list into the REST
 * model, typed as Object. Templates get the same user formatter as the single-user type, and the
 * JSON schema type is "array".
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.UserField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.plugin.userformat.UserFormats;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.collect.MapBuilder;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.usermultiple.UserMultipleField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsCustomField;
import com.belvozo.jira.profields.customfield.field.format.FormattedApplicationUser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.UserMultipleParser;
import com.belvozo.jira.profields.util.ProfieldsUserFormatter;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

public class ProfieldsCustomFieldUserMulti extends AbstractProfieldsCustomField<List<ApplicationUser>, UserMultipleField>
		implements UserField {

	/**
	 * Converts the stored user list into the REST output model.
	 */
	private final UserMultipleParser parser;
	/**
	 * Injected Jira user-format registry, used only to build the template formatter.
	 */
	private final UserFormats userFormats;

	public ProfieldsCustomFieldUserMulti(FieldService fieldService, ValueService valueService,
			JiraAuthenticationContext jiraAuthenticationContext, UserMultipleParser parser, UserFormats userFormats) {
		super(fieldService, valueService, jiraAuthenticationContext);
		this.parser = parser;
		this.userFormats = userFormats;
	}

	@Override
	protected @Nonnull Map<String, Object> addVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem) {
		// A new mutable map holding only "userFormatter" is built per call, without the base class
		// parameters.
		return MapBuilder.<String, Object>newBuilder().add("userFormatter", new ProfieldsUserFormatter(userFormats)).toMutableMap();
	}

	@Override
	protected List<ApplicationUser> getValue(Project project, UserMultipleField field) throws Exception {
		// A null list stays null, and an empty list yields a new empty list.
		List<ApplicationUser> value = getValueService().getValue(project, field);
		if (value != null) {
			// Each element is wrapped into a new list of the same order and size; the value
			// service's list itself is not changed.
			return value.stream().map(FormattedApplicationUser::new).collect(Collectors.toList());
		}
		return null;
	}

	@Override
	protected Object getModelValue(UserMultipleField field, List<ApplicationUser> value) throws Exception {
		// The parser gets the already wrapped users, not the raw list from the value service.
		return parser.getOutputModelFromValue(value, field);
	}

	@Override
	protected boolean isEquals(@Nonnull List<ApplicationUser> value1, @Nonnull List<ApplicationUser> value2) {
		return false;
	}

	@Override
	protected int compare(@Nonnull List<ApplicationUser> value1, @Nonnull List<ApplicationUser> value2) {
		return 0;
	}

	@Override
	protected String getJsonType() {
		// Reported as "array", matching the multi-project field.
		return "array";
	}
}
