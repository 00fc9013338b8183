/*
 * Collects items into a list of options for one field config, creating one option per distinct
 * item and handing the list out as a Jira Options object. Subclasses decide how an item becomes an
 * option.
 */
package com.belvozo.jira.profields.customfield.field.option;

import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.impl.field.item.Item;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractOptions<O extends AbstractOption, I extends Item>
{
	private final FieldConfig fieldConfig;
	
	private List<O> optionList;
	
	public AbstractOptions(FieldConfig config)
	{
		fieldConfig = config;
		optionList = new ArrayList<>();
	}
	
	public void add(I  item)
	{
		// Duplicates are judged by each existing option's equalsTo, so adding an equal item again
		// keeps the first option and its place.
		if(!contains(item))
		{
			optionList.add(create(item,fieldConfig));
		}
	}
	
	private boolean contains(I  item)
	{
		return optionList.stream().anyMatch(o-> o.equalsTo(item));
	}
	
	public Options getOptions()
	{
		// Each call wraps a new ProfieldsOptions around the options in insertion order.
		return new ProfieldsOptions(optionList);
	}
	

	
	protected boolean equals(O option1, O option2)
	{
		return option1.equals(option2);
	}
	
	protected abstract O create(I item, FieldConfig fieldConfig);
}
