package com.belvozo.jira.profields.api.field.number;

import com.belvozo.jira.profields.api.field.FieldBuilder;

/**
 * This Builder class is used to Store and/or prepare the information
 * needed for creating a {@link NumberField} value object.
 */
public interface NumberFieldBuilder extends FieldBuilder<FieldBuilder> { }
