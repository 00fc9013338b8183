package com.belvozo.jira.profields.api.field.textmultiple;

import com.belvozo.jira.profields.api.field.FieldBuilder;

/**
 * This Builder class is used to Store and/or prepare the information
 * needed for creating a {@link TextMultipleField} value object.
 */
public interface TextMultipleFieldBuilder extends FieldBuilder<FieldBuilder> { }
