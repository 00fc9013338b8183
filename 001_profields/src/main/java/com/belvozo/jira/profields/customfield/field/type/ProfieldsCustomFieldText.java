/*
 * Exposes a plain string held per project as a Jira issue custom field. getValue returns the
 * stored string unchanged. getFormatted builds the display form by running it through two
 * StringUtils passes. The parser produces the REST model. Values are matched and sorted as
 * case-sensitive strings. No extra template parameters are supplied.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.text.TextField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsCustomField;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.TextParser;
import com.belvozo.jira.profields.util.StringUtils;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

public class ProfieldsCustomFieldText extends AbstractProfieldsCustomField<String, TextField> {

	private final TextParser parser;

	public ProfieldsCustomFieldText(FieldService fieldService, ValueService valueService,
			JiraAuthenticationContext jiraAuthenticationContext, TextParser parser) {
		super(fieldService, valueService, jiraAuthenticationContext);
		this.parser = parser;
	}

	@Override
	protected @Nonnull Map<String, Object> addVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem) {
		// Returns an immutable empty map, so templates for this type get no keys from here.
		return Collections.emptyMap();
	}

	@Override
	protected String getValue(Project project, TextField field) throws Exception {
		// No wrapper type is needed. The raw string from the value service is the value.
		return getValueService().getValue(project, field);
	}

	@Override
	protected String getFormatted(TextField field, String value) throws Exception {
		// A missing value stays null and skips both formatting passes.
		if (value == null) {
			return null;
		}
		// StringUtils.br runs first, and urlInString then works on its output, not on the raw
		// value.
		String result = StringUtils.br(value);
		result = StringUtils.urlInString(result, true);
		return result;

	}

	@Override
	protected Value getModelValue(TextField field, String value) throws Exception {
		return parser.getOutputModelFromValue(value, field);
	}

	@Override
	protected boolean isEquals(String value1, String value2) {
		// Exact, case-sensitive equality; value1 must be non-null.
		return value1.equals(value2);
	}

	@Override
	protected int compare(String value1, String value2) {
		// Lexicographic by UTF-16 code unit, so "B" sorts before "a".
		return value1.compareTo(value2);
	}

	@Override
	protected String getJsonType() {
		// JSON schema type reported by the base class.
		return "string";
	}
}
