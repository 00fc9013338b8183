package com.belvozo.jira.profields.api.field.usermultiple;

import com.belvozo.jira.profields.api.field.Field;

/**
 * This interface represents a field value that refers to several
 * users.
 */
public interface UserMultipleField extends Field { }
