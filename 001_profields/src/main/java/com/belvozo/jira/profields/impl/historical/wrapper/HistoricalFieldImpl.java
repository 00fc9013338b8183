/*
 * Presents one stored field change record for display. Identity fields are read straight from the
 * entity, while the date and value strings are computed once in the constructor. The change date
 * is rendered in Jira's date-time picker format for the current user's locale. The old and new
 * values and display texts are copied from the entity. For fields of the date type or the
 * date-and-time type, each is then reparsed as yyyy-MM-dd and rendered in the matching Jira picker
 * format.
 */
package com.belvozo.jira.profields.impl.historical.wrapper;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.api.historical.HistoricalField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class HistoricalFieldImpl implements HistoricalField {

	private AOHistoricalField aoHistoricalField;
	/**
	 * Computed in the constructor and kept, so a later change of the user's locale does not alter
	 * it.
	 */
	private String dateStr;
	private String oldValue;
	private String oldDisplay;
	private String newValue;
	private String newDisplay;

	public HistoricalFieldImpl(final AOHistoricalField aoHistoricalField) {
		this.aoHistoricalField = aoHistoricalField;
		formatHistoricalDate(aoHistoricalField);
		formatHistoricalValue(aoHistoricalField);
	}

	@Override
	public String getDate() {
		return this.dateStr;
	}

	@Override
	public Integer getFieldId() {
		return this.aoHistoricalField.getFieldId();
	}

	@Override
	public String getFieldName() {
		return this.aoHistoricalField.getFieldName();
	}

	@Override
	public String getFieldType() {
		return this.aoHistoricalField.getFieldType();
	}

	@Override
	public String getUserName() {
		return this.aoHistoricalField.getFullUserName();
	}

	@Override
	public String getUserKey() {
		return this.aoHistoricalField.getUser();
	}

	@Override
	public String getNewDisplay() {
		return this.newDisplay;
	}

	@Override
	public String getNewValue() {
		return this.newValue;
	}

	@Override
	public String getOldDisplay() {
		return this.oldDisplay;
	}

	@Override
	public String getOldValue() {
		return this.oldValue;
	}

    @Override
    public Long getProjectId() {
        return this.aoHistoricalField.getProjectId();
    }

	private void formatHistoricalDate(AOHistoricalField entity) {
		if (entity == null)
			return;

		this.dateStr = formatDateTime(entity.getDate());
	}

	private void formatHistoricalValue(AOHistoricalField entity) {
		if (entity == null)
			return;

		// default values
		this.oldValue = entity.getOldValue();
		this.oldDisplay = entity.getOldDisplay();
		this.newValue = entity.getNewValue();
		this.newDisplay = entity.getNewDisplay();

		// dates values
		changeDateValues(entity);
		changeDateAndTimeValues(entity);
	}

	private void changeDateValues(AOHistoricalField entity) {

		// Applies only to fields whose stored type name matches FieldType.DATE; other types keep
		// the copied raw values.
		if (!isDateValue(entity))
			return;

		this.oldValue = formatDate(oldValue);
		this.oldDisplay = formatDate(oldDisplay);
		this.newValue = formatDate(newValue);
		this.newDisplay = formatDate(newDisplay);
	}

	private void changeDateAndTimeValues(AOHistoricalField entity) {

		if (!isDateAndTime(entity))
			return;

		this.oldValue = formatDateTime(oldValue);
		this.oldDisplay = formatDateTime(oldDisplay);
		this.newValue = formatDateTime(newValue);
		this.newDisplay = formatDateTime(newDisplay);
	}

	private String formatDate(String date) {

		return formatDate(date, "jira.date.picker.java.format");
	}

	private String formatDateTime(String date) {

		return formatDate(date, "jira.date.time.picker.java.format");
	}

	private String formatDateTime(Date date) {

		return formatDate(date, "jira.date.time.picker.java.format");
	}

	/**
	 * Blank input, including null, is returned as it is. Stored text is parsed with the fixed
	 * pattern yyyy-MM-dd before it is reformatted. Text that fails to parse, for example abc, is
	 * returned unchanged instead of raising an error.
	 */
	private String formatDate(String date, String format) {

		if (StringUtils.isBlank(date))
			return date;

		try {
			// Created per call, because SimpleDateFormat instances are not thread-safe and so none
			// is shared.
			SimpleDateFormat sdfProfields = new SimpleDateFormat("yyyy-MM-dd");
			Date dateProf = sdfProfields.parse(date);
			return formatDate(dateProf, format);
		} catch (ParseException e) {
			return date;
		}
	}

	private String formatDate(Date date, String format) {

		// The output pattern comes from the Jira application property named by format, falling
		// back to its default value. Month and day names follow the current user's locale.
		Locale localeUser = ComponentAccessor.getJiraAuthenticationContext().getLocale();
		SimpleDateFormat sdfJIRA =
				new SimpleDateFormat(ComponentAccessor.getApplicationProperties()
						.getDefaultBackedString(format), localeUser);

		return sdfJIRA.format(date);
	}

	private boolean isDateValue(AOHistoricalField entity) {
		String type = entity.getFieldType();
		// Compares against the enum's name; a null type fails the match and returns false.
		return FieldType.DATE.getName().equals(type);
	}

	private boolean isDateAndTime(AOHistoricalField entity) {
		String type = entity.getFieldType();
		return FieldType.DATE_AND_TIME.getName().equals(type);
	}

}
