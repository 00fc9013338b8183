/*
 * Exposes one user, chosen per project, as a Jira issue custom field. It also implements Jira's
 * UserField interface. getValue reads the stored ApplicationUser from the shared value service and
 * wraps it in FormattedApplicationUser. The parser builds the REST model. Users are matched by key
 * and sorted by display name. Templates receive a user formatter built from Jira's UserFormats.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.plugin.userformat.UserFormats;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.collect.MapBuilder;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.user.UserField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsCustomField;
import com.belvozo.jira.profields.customfield.field.format.FormattedApplicationUser;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.UserParser;
import com.belvozo.jira.profields.util.ProfieldsUserFormatter;

import java.util.Map;

import javax.annotation.Nonnull;

public class ProfieldsCustomFieldUser extends AbstractProfieldsCustomField<ApplicationUser, UserField>
		implements com.atlassian.jira.issue.fields.UserField {

	/**
	 * Converts a stored user into the REST output model.
	 */
	private final UserParser parser;
	/**
	 * Injected Jira user-format registry, handed to the template formatter.
	 */
	private final UserFormats userFormats;
	private final String[] USER_FORMATTERS = { "avatarFullNameHover", "profileLinkWithAvatar" };

	public ProfieldsCustomFieldUser(FieldService fieldService, ValueService valueService, JiraAuthenticationContext jiraAuthenticationContext,
			UserParser parser, UserFormats userFormats) {
		super(fieldService, valueService, jiraAuthenticationContext);
		this.parser = parser;
		this.userFormats = userFormats;
	}

	@Override
	protected @Nonnull Map<String, Object> addVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem) {
		// A new mutable map with only "userFormatter" is built on each call, and the base class
		// parameters are not merged in.
		return MapBuilder.<String, Object>newBuilder().add("userFormatter", new ProfieldsUserFormatter(userFormats)).toMutableMap();
	}

	@Override
	protected ApplicationUser getValue(Project project, UserField field) throws Exception {
		ApplicationUser value = getValueService().getValue(project, field);
		// A null user stays null, so the base class treats the field as empty; any other user is
		// wrapped before it leaves this method.
		return value != null ? new FormattedApplicationUser(value) : null;
	}

	@Override
	protected Value getModelValue(UserField field, ApplicationUser value) throws Exception {
		return parser.getOutputModelFromValue(value, field);
	}

	@Override
	protected boolean isEquals(@Nonnull ApplicationUser value1, @Nonnull ApplicationUser value2) {
		// Matches on the user key, so two wrappers around the same account are equal even as
		// distinct objects.
		return value1.getKey().equals(value2.getKey());
	}

	@Override
	protected int compare(@Nonnull ApplicationUser value1, @Nonnull ApplicationUser value2) {
		// Case-sensitive comparison of display names. Two different users with the same display
		// name compare as 0 even though isEquals tells them apart by key.
		return value1.getDisplayName().compareTo(value2.getDisplayName());
	}

	@Override
	protected String getJsonType() {
		// JSON schema type reported by the base class for a single user.
		return "user";
	}

}
