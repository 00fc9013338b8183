package com.belvozo.jira.profields.api.field.text;

import com.belvozo.jira.profields.api.field.FieldBuilder;

/**
 * This Builder class is used to Store and/or prepare the information
 * needed for creating a {@link TextField} value object.
 */
public interface TextFieldBuilder extends FieldBuilder<FieldBuilder> { }
