/*
 * Builds priority options from priority items, creating a PriorityOption for each item not already
 * matched by text and type.
 */
package com.belvozo.jira.profields.customfield.field.option;

import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;

public class PriorityOptions extends AbstractOptions<PriorityOption,PriorityItem>
{

	public PriorityOptions(FieldConfig config)
	{
		super(config);
	}

	@Override
	protected PriorityOption create(PriorityItem item, FieldConfig fieldConfig)
	{
		return new PriorityOption(item, fieldConfig);
	}

}
