/*
 * Marks a duration value while reusing NumberModel's Long storage unchanged.
 */
package com.belvozo.jira.exporter.model.field;

import com.belvozo.jira.exporter.model.field.common.NumberModel;

public class DurationModel extends NumberModel {}
