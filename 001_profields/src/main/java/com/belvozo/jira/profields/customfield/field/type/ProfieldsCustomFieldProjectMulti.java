/*
 * Exposes a list of projects, chosen per project, as a Jira issue custom field. getValue fetches
 * the stored list from the shared value service and wraps each element in FormattedProject before
 * the base class or templates use it. The parser turns the wrapped list into the REST model, which
 * is typed as Object rather than Value. Templates receive the same project formatter as the
 * single-project type. The JSON schema type is "array".
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.collect.MapBuilder;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.projectmultiple.ProjectMultipleField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsCustomField;
import com.belvozo.jira.profields.customfield.field.format.FormattedProject;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ProjectMultipleParser;
import com.belvozo.jira.profields.util.ProfieldsProjectFormatter;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

public class ProfieldsCustomFieldProjectMulti extends AbstractProfieldsCustomField<List<Project>, ProjectMultipleField> {

	private final ProjectMultipleParser parser;
	private final AvatarService avatarService;
	private final TemplateRenderer templateRenderer;

	public ProfieldsCustomFieldProjectMulti(FieldService fieldService, ValueService valueService, JiraAuthenticationContext jiraAuthenticationContext,
			ProjectMultipleParser parser, AvatarService avatarService, TemplateRenderer templateRenderer) {
		super(fieldService, valueService, jiraAuthenticationContext);
		this.parser = parser;
		this.avatarService = avatarService;
		this.templateRenderer = templateRenderer;
	}

	@Override
	protected @Nonnull Map<String, Object> addVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem) {
		// A new mutable map holding only "projectFormatter" is built per call. The base class
		// parameters are not merged in.
		return MapBuilder.<String, Object>newBuilder().add("projectFormatter", new ProfieldsProjectFormatter(avatarService, templateRenderer))
				.toMutableMap();
	}

	@Override
	protected List<Project> getValue(Project project, ProjectMultipleField field) throws Exception {
		// A null list from the value service stays null, while an empty list becomes a new empty
		// list rather than null.
		List<Project> value = getValueService().getValue(project, field);
		if (value != null) {
			// Builds a new list in the same order, each element wrapped. The list held by the
			// value service is left as it is.
			return value.stream().map(FormattedProject::new).collect(Collectors.toList());
		}
		return null;
	}

	@Override
	protected Object getModelValue(ProjectMultipleField field, List<Project> value) throws Exception {
		// The parser receives the wrapped elements, not the raw projects returned by the value
		// service.
		return parser.getOutputModelFromValue(value, field);
	}

	@Override
	protected boolean isEquals(@Nonnull List<Project> value1, @Nonnull List<Project> value2) {
		return false;
	}

	@Override
	protected int compare(@Nonnull List<Project> value1, @Nonnull List<Project> value2) {
		return 0;
	}

	@Override
	protected String getJsonType() {
		// Reported as "array", the same schema type as the multi-user field.
		return "array";
	}
}
