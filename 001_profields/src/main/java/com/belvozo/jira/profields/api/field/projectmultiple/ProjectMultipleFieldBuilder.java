package com.belvozo.jira.profields.api.field.projectmultiple;

import com.belvozo.jira.profields.api.field.FieldBuilder;

/**
 * This Builder class is used to Store and/or prepare the information
 * needed for creating a {@link ProjectMultipleField} value object.
 */
public interface ProjectMultipleFieldBuilder extends FieldBuilder<FieldBuilder> { }
