/*
 * Plain list of options that meets Jira's Options contract for reading in order. Every option in
 * it is a root, lookups by id or value return null, and the calls that edit, reorder, enable,
 * disable or sort options change nothing.
 */
package com.belvozo.jira.profields.customfield.field.option;

import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.fields.config.FieldConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ProfieldsOptions  extends ArrayList<Option> implements Options
{
	
	public ProfieldsOptions()
	{
		super();
	}
	
	public ProfieldsOptions(Collection<? extends Option> initialOptions)
	{
		super(initialOptions);
	}

	public List<Option> getRootOptions()
	{
		// Returns the list itself, not a copy, so changes made through the result change this
		// collection.
		return this;
	}

	public Option getOptionById(Long id)
	{
		// A lookup by id returns null even when an option with that id is in the list.
		return null;
	}

	public Option getOptionForValue(String value, Long parentOptionId) 
	{
		return null;
	}

	public Option addOption(Option parent, String value)
	{
		return null;
	}

	public void removeOption(Option option)
	{
		
		
	}

	public void moveToStartSequence(Option option) 
	{
		
	}

	public void incrementSequence(Option option)
	{
		
		
	}

	public void decrementSequence(Option option)
	{
		
		
	}

	public void moveToLastSequence(Option option) 
	{
		
	}

	public void setValue(Option option, String lastModified)
	{
		
	}

	public void enableOption(Option option)
	{
		
	}

	public void disableOption(Option option) 
	{
		
		
	}
	
	public FieldConfig getRelatedFieldConfig()
	{
		// No field config is held at this level, so this is null; each option still reports its
		// own config through getRelatedCustomField.
		return null;
	}

	public void sortOptionsByValue(Option option) 
	{
		
		
	}

	public void moveOptionToPosition(Map<Integer, Option> requiredPositions) 
	{
		
		
	}
}
