/*
 * Builds status options from status items, creating a StatusOption for each item whose text and
 * type are not yet present.
 */
package com.belvozo.jira.profields.customfield.field.option;

import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;

public class StatusOptions  extends AbstractOptions<StatusOption, StatusItem>
{

	public StatusOptions(FieldConfig config)
	{
		super(config);
	}

	@Override
	protected StatusOption create(StatusItem item, FieldConfig fieldConfig)
	{
		return new StatusOption(item,fieldConfig);
	}

}
