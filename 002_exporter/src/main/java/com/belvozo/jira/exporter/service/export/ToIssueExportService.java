package com.belvozo.jira.exporter.service.export;

/**
 * Interface implemented by the ToIssueExportServiceImpl: Allows execute the
 * export to issue operation.
 *
 */
public interface ToIssueExportService extends ExportService {

}
