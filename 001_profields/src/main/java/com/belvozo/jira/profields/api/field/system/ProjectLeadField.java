/*
 * Marker type for a project lead field; no members beyond Field.
 */
package com.belvozo.jira.profields.api.field.system;

import com.belvozo.jira.profields.api.field.Field;

public interface ProjectLeadField extends Field { }
