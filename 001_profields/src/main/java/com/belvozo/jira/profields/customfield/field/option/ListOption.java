/*
 * List-field option whose value, text and parent value come straight from the wrapped ListItem,
 * with identity given by the item value alone.
 */
package com.belvozo.jira.profields.customfield.field.option;

import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.api.field.item.list.ListItem;

public class ListOption extends AbstractOption<ListItem>
{

	public ListOption(ListItem item, FieldConfig fieldConfig)
	{
		super(item, fieldConfig);
	}

	@Override
	public String getValue()
	{
		return item.getValue();
	}

	public String getText()
	{
		return item.getText();
	}
	
	public String getParentValue()
	{
		return item.getParentValue();
	}
	
	@Override
	public String toString()
	{
		// Shows the text and adds the value in brackets only when they differ: text High with
		// value H gives High [H], while text High with value High gives High.
		return item.getText()+(!item.getText().equals(item.getValue())? " [" +item.getValue()+"]":"");
	}
	
	@Override
	public boolean equalsTo(ListItem item)
	{
		return this.item.getValue().equals(item.getValue());
	}
}
