/*
 * Marks the Excel flavor of ExportService; it adds no members.
 */
package com.belvozo.jira.exporter.service.export;

public interface ExcelExportService extends ExportService {

}
