package com.belvozo.jira.profields.api.field.project;

import com.belvozo.jira.profields.api.field.FieldBuilder;

/**
 * This Builder class is used to Store and/or prepare the information
 * needed for creating a {@link ProjectField} value object.
 */
public interface ProjectFieldBuilder extends FieldBuilder<FieldBuilder> { }
