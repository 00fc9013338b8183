/*
 * Produces read-only output for cumulative fields. A BigDecimal is wrapped in a
 * CumulativeValueModel together with a formatted string and, when the expand asks for html, a
 * rendered fragment. The formatted string comes from looking up the Jira field named by the
 * CumulativeField's field id through FieldManager and applying the formatter that
 * CumulativeFactory picks for that field. Both input-side methods throw a localized exception on
 * every call, so values cannot be written through this parser.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.cumulative.CumulativeField;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.model.value.out.CumulativeValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.formatted.Cumulative;
import com.belvozo.jira.profields.rest.api.v2.value.formatted.CumulativeFactory;
import com.belvozo.jira.profields.rest.api.v2.value.model.CumulativeValue;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

public class CumulativeParserImpl extends AbstractParser implements CumulativeParser {
	private final I18nHelper i18nHelper;
	/**
	 * Resolves the Jira field whose id the cumulative field carries; formatting depends on it.
	 */
	private final FieldManager fieldManager;
	private final IssueManager issueManager;
	/**
	 * Chooses the formatting strategy for a resolved Jira field.
	 */
	private final CumulativeFactory cumulativeFactory;
	private static final Logger LOGGER = Logger.getLogger(CumulativeParserImpl.class);

	public CumulativeParserImpl(I18nHelper i18nHelper, FieldManager fieldManager, IssueManager issueManager, CumulativeFactory cumulativeFactory,
			TemplateRenderer templateRenderer) {
		super(templateRenderer);
		this.i18nHelper = i18nHelper;
		this.fieldManager = fieldManager;
		this.issueManager = issueManager;
		this.cumulativeFactory = cumulativeFactory;
	}

	// ---------------------------------------------------------------------------------------------------------------
	// -- Get value from input
	// ---------------------------------------------------------------------------------------------------------------

	@Override
	public BigDecimal getValueFromInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
		// Always throws; the message names the field's type, so the caller can see which kind of
		// field refused input.
		throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
	}

	@Override
	public void validateInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
		// Fails in the same way, so a caller that validates before converting stops at this step.
		throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
	}

	// ---------------------------------------------------------------------------------------------------------------
	// -- Build output value
	// ---------------------------------------------------------------------------------------------------------------

	@Override
	public CumulativeValue getOutputModelFromValue(BigDecimal value, Field field) throws Exception {
		// With no expand, the html fragment is never produced.
		return getOutputModelFromValue(value, field, null);
	}

	@Override
	public CumulativeValue getOutputModelFromValue(BigDecimal value, Field field, String expand) throws Exception {
		CumulativeValueModel valueModel = null;
		// A null value returns null instead of an empty model.
		if (value != null) {
			valueModel = new CumulativeValueModel();
			valueModel.setValue(value);
			// The formatted string may be null when the field id is missing or formatting fails,
			// but the raw value is still set.
			valueModel.setFormatted(getFormatted(value, field));
			// Rendered last, so the model handed to the template already carries the value and the
			// formatted string.
			if (UtilsModel.hasExpand(expand, "html")) {
				valueModel.setHtml(getHtml(valueModel));
			}
		}
		return valueModel;
	}

	// ---------------------------------------------------------------------------------------------------------------
	// -- Additional methods
	// ---------------------------------------------------------------------------------------------------------------

	private String getFormatted(BigDecimal value, Field field) {
		// The cast expects a CumulativeField, and any other Field type throws ClassCastException
		// before the try block is reached.
		CumulativeField cumulativeField = (CumulativeField) field;
		// Without a configured field id there is nothing to format, so null is returned without
		// logging.
		if (cumulativeField.getFieldId() == null) {
			return null;
		}
		try {
			com.atlassian.jira.issue.fields.Field issueField = fieldManager.getField(cumulativeField.getFieldId());
			// A missing field is turned into an exception so it reaches the shared catch, gets
			// logged, and yields null like any other failure.
			if (issueField == null) {
				throw new IllegalArgumentException("Cumulative field [" + cumulativeField.getFieldId() + "] not found ");
			}
			// The factory picks the formatter from the Jira field, and that formatter receives
			// both the number and the field.
			Cumulative cumulative = cumulativeFactory.getCumulativeType(issueField);
			return cumulative.formatter(value, issueField);
		} catch (Exception ex) {
			// Errors are logged, not rethrown, so a formatting problem never blocks the output
			// model.
			LOGGER.error("Error while getting the Cumulative field value: " + ex.getMessage());
			LOGGER.debug("Details:", ex);
			return null;
		}
	}

	// ---------------------------------------------------------------------------------------------------------------
	// -- HTML
	// ---------------------------------------------------------------------------------------------------------------

	@Override
	protected String getViewPath() {
		// Template that getHtml renders for cumulative values.
		return "/template/field/cumulative/rest.vm";
	}

}
