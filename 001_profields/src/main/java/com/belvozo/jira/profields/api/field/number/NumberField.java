package com.belvozo.jira.profields.api.field.number;

import com.belvozo.jira.profields.api.field.Field;

/**
 * This interface represents a field value of type number.
 */
public interface NumberField extends Field { }
