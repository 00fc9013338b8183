package com.belvozo.jira.profields.api.field.projectmultiple;

import com.belvozo.jira.profields.api.field.Field;

/**
 * This interface represents a field value that refers to several
 * projects.
 */
public interface ProjectMultipleField extends Field { }
