package com.belvozo.jira.profields.api.field.user;

import com.belvozo.jira.profields.api.field.FieldBuilder;

/**
 * This Builder class is used to Store and/or prepare the information
 * needed for creating a {@link UserField} value object.
 */
public interface UserFieldBuilder extends FieldBuilder<FieldBuilder> { }
