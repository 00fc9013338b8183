/*
 * Builds list options from list items, creating a ListOption for each item whose value the base
 * class has not yet seen.
 */
package com.belvozo.jira.profields.customfield.field.option;

import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.api.field.item.list.ListItem;

public class ListOptions extends AbstractOptions<ListOption, ListItem>
{

	public ListOptions(FieldConfig config)
	{
		super(config);
	}

	@Override
	protected ListOption create(ListItem  item, FieldConfig fieldConfig)
	{
		return new ListOption(item,fieldConfig);
	}
}
