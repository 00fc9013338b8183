package com.belvozo.jira.profields.api.field.user;

import com.belvozo.jira.profields.api.field.Field;

/**
 * This interface represents a field value that refers to a user.
 */
public interface UserField extends Field { }
