/*
 * Field model for a custom field whose value is a list of SocOption entries, kept together with
 * the CustomField and FieldConfig they came from. The list can be replaced wholesale through
 * setOptionList or grown one item at a time through addOption.
 */
package com.belvozo.jira.exporter.model.field.custom.powercustomfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.exporter.model.field.FieldModel;
import com.keplerrominfo.jira.plugins.keplercf.smartselect.optionscf.customfield.SocOption;

import java.util.ArrayList;
import java.util.List;

public class OptionListModel extends FieldModel {
	private CustomField field;
	private FieldConfig fieldConfig;
	private List<SocOption> optionList;

	public CustomField getField() {
		return field;
	}

	public void setField(CustomField field) {
		this.field = field;
	}

	public FieldConfig getFieldConfig() {
		return fieldConfig;
	}

	public void setFieldConfig(FieldConfig fieldConfig) {
		this.fieldConfig = fieldConfig;
	}

	public List<SocOption> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<SocOption> optionList) {
		this.optionList = optionList;
	}

	public void addOption(SocOption listItem) {
		// Creates the list lazily on the first add, so addOption works before setOptionList is
		// ever called; once setOptionList has supplied a list, new items are appended to that same
		// list.
		if (optionList == null) {
			optionList = new ArrayList<>();
		}

		optionList.add(listItem);
	}
}
