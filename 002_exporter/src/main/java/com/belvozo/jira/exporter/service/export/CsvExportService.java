/*
 * Marks the CSV flavor of ExportService; it adds no members.
 */
package com.belvozo.jira.exporter.service.export;

public interface CsvExportService extends ExportService {

}
