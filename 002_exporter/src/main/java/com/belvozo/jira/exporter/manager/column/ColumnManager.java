/*
 * Chooses which issue fields become the columns of an export.
 */
package com.belvozo.jira.exporter.manager.column;

import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.ExportData;

import java.util.List;

public interface ColumnManager {
	List<Field> getColumns(ExportData data);
}
