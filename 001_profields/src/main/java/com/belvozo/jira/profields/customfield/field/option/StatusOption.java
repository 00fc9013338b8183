/*
 * Status option whose value is the wrapped item's text and which also exposes the item's type.
 */
package com.belvozo.jira.profields.customfield.field.option;

import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItemType;

import java.util.Objects;

public class StatusOption extends AbstractOption<StatusItem>
{

	public StatusOption(StatusItem item, FieldConfig fieldConfig)
	{
		super(item, fieldConfig);
	}

	@Override
	public String getValue()
	{
		return item.getText();
	}
	
	public StatusItemType getType()
	{
		return item.getType();
	}
	
	@Override
	public boolean equalsTo(StatusItem item)
	{
		// Matching needs equal text and equal type, so a status with the same text but a different
		// type becomes a separate option.
		return this.item.getText().equals(item.getText()) && 
				   Objects.equals(this.item.getType(), item.getType());
	}
}
