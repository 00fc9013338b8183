package com.belvozo.jira.exporter.service.export;

/**
 * 
 * Interface para exportar os dados para PDF
 *
 */
public interface PdfExportService extends ExportService
{
    
}
