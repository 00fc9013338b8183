/*
 * Runs one export as a background task and records its outcome on the stored export status. It
 * reads the status kept under the export data's key, calls the export service, then sets the
 * returned file name as the result and progress to 100, or sets the exception message as the
 * error. The finally block writes the status back under the same key in both cases.
 */
package com.belvozo.jira.exporter.engine;

import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.model.ExportStatus;
import com.belvozo.jira.exporter.service.export.ExportService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportOperation implements Runnable {

    private Logger log = LoggerFactory.getLogger(getClass());

    private ExportService exportService;
    private ExportData data;
    private ExportStatusManager exportStatusManager;

    public ExportOperation(ExportService exportService, ExportStatusManager exportStatusManager, ExportData data) {
        this.exportService = exportService;
        this.data = data;
        this.exportStatusManager = exportStatusManager;
    }

    @Override
    public void run() {
        // There may be cases when the error is thrown before the status manager is got.
        // So, if an error is thrown, the export status cannot be updated.
        String exportStatusKey = null;
        ExportStatus exportStatus = null;

        try{
            Date exportStart = new Date();
            log.debug("Exporter - Begin the export of: " + data.getJql());
            exportStatusKey = data.getExportStatusKey();
            exportStatus = exportStatusManager.get(exportStatusKey);
            // The file name and the 100% progress are set only after export returns normally, so a
            // failed run never gets a result.
            String fileName = exportService.export(data);

            exportStatus.setResult(fileName);
            exportStatus.setProgress(100);
            Date exportEnd = new Date();
            // Elapsed milliseconds are divided by Constants.MILLISECONDS_IN_SECOND using long
            // division, so any remainder is dropped from the logged figure.
            log.debug("Exporter - Export finished in: " + ((exportEnd.getTime() - exportStart.getTime()) / Constants.MILLISECONDS_IN_SECOND) + "s");
        } catch(Exception e){
            exportStatus.setError(e.getMessage());
            log.debug(e.getMessage());
        } finally {
            // This runs on success and on failure, so the result or the error reaches the manager
            // under the same key.
            exportStatusManager.update(exportStatusKey, exportStatus);
        }
    }
}
