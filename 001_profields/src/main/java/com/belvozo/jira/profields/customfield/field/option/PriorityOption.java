/*
 * Priority option whose value is the wrapped item's text and which also exposes the item's type.
 */
package com.belvozo.jira.profields.customfield.field.option;

import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemType;

import java.util.Objects;

public class PriorityOption extends AbstractOption<PriorityItem>
{

	public PriorityOption(PriorityItem item, FieldConfig fieldConfig)
	{
		super(item, fieldConfig);
	}

	@Override
	public String getValue()
	{
		return item.getText();
	}
	
	public PriorityItemType getType()
	{
		return item.getType();
	}
	
	@Override
	public boolean equalsTo(PriorityItem item)
	{
		// Two priorities match only when both text and type match; Objects.equals lets a null type
		// on both sides count as equal.
		return this.item.getText().equals(item.getText()) && 
				   Objects.equals(this.item.getType(), item.getType());
	}
}
