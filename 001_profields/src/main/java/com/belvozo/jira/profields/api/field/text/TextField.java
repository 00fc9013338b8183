package com.belvozo.jira.profields.api.field.text;

import com.belvozo.jira.profields.api.field.Field;

/**
 * This interface represents a field value of type single line text.
 */
public interface TextField extends Field { }
