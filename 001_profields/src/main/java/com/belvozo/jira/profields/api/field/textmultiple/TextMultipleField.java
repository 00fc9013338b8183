package com.belvozo.jira.profields.api.field.textmultiple;

import com.belvozo.jira.profields.api.field.Field;

/**
 * This interface represents a field value of type multiple line text.
 */
public interface TextMultipleField extends Field { }
