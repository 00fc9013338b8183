/*
 * Exposes a single project chosen per project as a Jira issue custom field. getValue reads the
 * stored Project from the shared value service and wraps it in FormattedProject, which is the form
 * the base class and templates then see. Values are matched by project key and sorted by name. The
 * parser builds the REST model. Templates get a project formatter built from the avatar service
 * and template renderer.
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
import com.belvozo.jira.profields.api.field.project.ProjectField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsCustomField;
import com.belvozo.jira.profields.customfield.field.format.FormattedProject;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ProjectParser;
import com.belvozo.jira.profields.util.ProfieldsProjectFormatter;

import java.util.Map;

import javax.annotation.Nonnull;

public class ProfieldsCustomFieldProject extends AbstractProfieldsCustomField<Project, ProjectField> {

	private final ProjectParser parser;
	private final AvatarService avatarService;
	private final TemplateRenderer templateRenderer;

	public ProfieldsCustomFieldProject(FieldService fieldService, ValueService valueService, JiraAuthenticationContext jiraAuthenticationContext,
			ProjectParser parser, AvatarService avatarService, TemplateRenderer templateRenderer) {
		super(fieldService, valueService, jiraAuthenticationContext);
		this.parser = parser;
		this.avatarService = avatarService;
		this.templateRenderer = templateRenderer;
	}

	@Override
	protected @Nonnull Map<String, Object> addVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem) {
		// Builds a new mutable map on each call and does not call the base class, so
		// "projectFormatter" is the only key this type supplies. A new formatter is created per
		// render from the two injected services.
		return MapBuilder.<String, Object>newBuilder().add("projectFormatter", new ProfieldsProjectFormatter(avatarService, templateRenderer))
				.toMutableMap();
	}

	@Override
	protected Project getValue(Project project, ProjectField field) throws Exception {
		Project value = getValueService().getValue(project, field);
		// A stored null stays null, so the base class sees no value; any other project is always
		// handed on wrapped.
		return value != null ? new FormattedProject(value) : null;
	}

	@Override
	protected Value getModelValue(ProjectField field, Project value) throws Exception {
		return parser.getOutputModelFromValue(value, field);
	}

	@Override
	protected boolean isEquals(Project value1, Project value2) {
		// Equality rests on the project key, so two wrappers around the same project match even
		// when they are distinct objects. value1 must be non-null.
		return value1.getKey().equals(value2.getKey());
	}

	@Override
	protected int compare(Project value1, Project value2) {
		// Case-sensitive String.compareTo on names: "Zeta" sorts before "alpha" because upper-case
		// letters have lower code points.
		return value1.getName().compareTo(value2.getName());
	}

	@Override
	protected String getJsonType() {
		// JSON schema type reported by the base class for a single project.
		return "project";
	}
}
