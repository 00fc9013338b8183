package com.belvozo.jira.profields.api.field.usermultiple;

import com.belvozo.jira.profields.api.field.FieldBuilder;

/**
 * This Builder class is used to Store and/or prepare the information
 * needed for creating a {@link UserMultipleField} value object.
 */
public interface UserMultipleFieldBuilder extends FieldBuilder<FieldBuilder> { }
