package com.belvozo.jira.profields.api.field.priority;

import com.belvozo.jira.profields.api.field.list.ListField;

/**
 * This interface represents the field value of type priority.
 */
public interface PriorityField extends ListField { }
