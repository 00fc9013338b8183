package com.belvozo.jira.profields.api.field.priority;

import com.belvozo.jira.profields.api.field.list.ListFieldBuilder;

/**
 * This Builder class is used to Store and/or prepare the information
 * needed for creating a {@link PriorityField} value object.
 */
public interface PriorityFieldBuilder extends ListFieldBuilder { }
