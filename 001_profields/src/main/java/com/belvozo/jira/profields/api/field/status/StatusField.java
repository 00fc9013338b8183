package com.belvozo.jira.profields.api.field.status;

import com.belvozo.jira.profields.api.field.list.ListField;

/**
 * This interface represents a field value of type status.
 */
public interface StatusField extends ListField { }
