/*
 * Base adapter that presents a plugin Item as a Jira select Option, reading order and id from the
 * wrapped item and reporting the field config it was built with. The option is flat and read-only:
 * it has no parent and no children, is never disabled, and its setters and store do nothing.
 * Subclasses supply the value and the equalsTo test that AbstractOptions uses to skip duplicates.
 */
package com.belvozo.jira.profields.customfield.field.option;

import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.belvozo.jira.profields.impl.field.item.Item;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.ofbiz.core.entity.GenericValue;

public abstract class AbstractOption<I extends Item> implements Option
{
	protected I item;
	
	private final FieldConfig fieldConfig;
	
	public AbstractOption(I item, FieldConfig fieldConfig)
	{
		super();
		this.item = item;
		this.fieldConfig = fieldConfig;

	}
	
	public Long getSequence()
	{
		// Position is widened to Long; position 3 gives sequence 3.
		return (long)item.getPosition();
	}
	
	public Boolean getDisabled()
	{
		return false;
	}

	public GenericValue getGenericValue()
	{
		return null;
	}

	public FieldConfig getRelatedCustomField()
	{
		return fieldConfig;
	}
	
	public Option getParentOption() 
	{
		return null;
	}
	
	public void setSequence(Long sequence)
	{
	
	}

	public void setValue(String value)
	{
		
	}

	public void setDisabled(final Boolean disabled)
	{
		
	}

	public List<Option> retrieveAllChildren(@Nullable final List<Option> optionStorage)
	{
		return Collections.emptyList();
	}

	public void store()
	{
		
	}

	@Nullable
	public Long getOptionId()
	{
		
		// The id is read through intValue and then widened to Long; id 42 gives option id 42.
		return (long)item.getId().intValue();
	}

	@Nonnull
	public List<Option> getChildOptions()
	{
		return Collections.emptyList();
	}

	@Override
	public String toString()
	{
		return this.item.toString();
	}

	/**
	 * Compares this option with a raw item by the subclass's own notion of identity;
	 * AbstractOptions.add relies on it to reject duplicates.
	 */
	public abstract boolean equalsTo(I item);
}
