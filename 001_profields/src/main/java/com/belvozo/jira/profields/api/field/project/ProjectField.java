package com.belvozo.jira.profields.api.field.project;

import com.belvozo.jira.profields.api.field.Field;

/**
 * This interface represents a field value that refers to a project.
 */
public interface ProjectField extends Field { }
