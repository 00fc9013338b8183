/*
 * Produces a CSV export for a request and, when attachments are requested, packs the CSV with an
 * attachments archive into a zip. export first resolves the columns and the working folder, then
 * derives every file name from the user, the time and the export key. It writes rows through a
 * CsvEngine built on each call from the injected engines, then hands off to the inherited zip
 * helpers. It returns the bare name of the file to collect: the CSV, or the zip when attachments
 * were included.
 */
package com.belvozo.jira.exporter.service.export;

import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.engine.attachment.AttachmentEngine;
import com.belvozo.jira.exporter.engine.csv.CsvColumnEngine;
import com.belvozo.jira.exporter.engine.csv.CsvCommentEngine;
import com.belvozo.jira.exporter.engine.csv.CsvEngine;
import com.belvozo.jira.exporter.engine.csv.CsvEngineImpl;
import com.belvozo.jira.exporter.engine.csv.CsvLinkEngine;
import com.belvozo.jira.exporter.engine.csv.CsvSpecialFieldsEngine;
import com.belvozo.jira.exporter.exception.ExportException;
import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.manager.column.ColumnManager;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManagerFactory;
import com.belvozo.jira.exporter.model.ExportData;
import com.opencsv.CSVWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvExportServiceImpl
        extends AbstractExportService
        implements CsvExportService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private ColumnManager columnManager;
    private IssueSearcherManagerFactory issueSearcherManagerFactory;
    private SimpleDateFormat sdf;
    private I18nHelper i18nHelper;
    private CsvColumnEngine csvColumnEngine;
    private CsvCommentEngine csvCommentEngine;
    private CsvSpecialFieldsEngine csvSpecialFieldsEngine;
    private CsvLinkEngine csvLinkEngine;
    private PluginLicenseService pluginLicenseService;
    private ExportStatusManager exportStatusManager;

    public CsvExportServiceImpl(
            final ColumnManager columnManager,
            final AttachmentEngine attachmentEngine,
            final IssueSearcherManagerFactory issueSearcherManagerFactory,
            final I18nHelper i18nHelper,
            final CsvColumnEngine csvColumnEngine,
            final CsvCommentEngine csvCommentEngine,
            final CsvSpecialFieldsEngine csvSpecialFieldsEngine,
            final CsvLinkEngine csvLinkEngine,
            final PluginLicenseService pluginLicenseService,
            final ExportStatusManager exportStatusManager) {

        super(attachmentEngine, issueSearcherManagerFactory);
        this.columnManager = columnManager;
        this.issueSearcherManagerFactory = issueSearcherManagerFactory;
        // Minute precision, so exports by one user within the same minute differ only by export
        // key.
        this.sdf = new SimpleDateFormat("yyyy_MM_dd-HH_mm");
        this.i18nHelper = i18nHelper;
        this.csvColumnEngine = csvColumnEngine;
        this.csvCommentEngine = csvCommentEngine;
        this.csvSpecialFieldsEngine = csvSpecialFieldsEngine;
        this.csvLinkEngine = csvLinkEngine;
        this.pluginLicenseService = pluginLicenseService;
        this.exportStatusManager = exportStatusManager;
    }

    @Override
    public String export(final ExportData exportData) throws Exception {

        // Columns are resolved before the folder is checked, so a failure here creates no files.
        List<Field> columns = columnManager.getColumns(exportData);

        String exportPath = checkTmpFolder(exportData, i18nHelper);

        String exportKey = getExportKey(exportData);

        String fileName = getFileName(exportData, sdf);

        // For file name F and key K the CSV is "export-F-K.csv", matching the zip name except for
        // the extension; the attachments archive name carries no key.
        String csvFileName = "export-" + fileName + "-" + exportKey + ".csv";

        String attachFileName = getAttachFileName(fileName);

        String zipFileName = getZipFileName(fileName, exportKey);

        // These joins assume exportPath ends with a path separator.
        String csvFilePath = exportPath + csvFileName;
        String attachFilePath = exportPath + attachFileName;
        String zipFilePath = exportPath + zipFileName;

        String exportedFileName = csvFileName;

        CSVWriter writer = null;

        try {
            // The delimiter comes from the request, so the same code writes comma-, semicolon- or
            // otherwise-separated files.
            writer = createCsvWriter(csvFilePath, exportData.getFormatDelimiter());

            CsvEngine csvEngine =  new CsvEngineImpl(
                    i18nHelper,
                    csvColumnEngine,
                    csvCommentEngine,
                    csvSpecialFieldsEngine,
                    csvLinkEngine,
                    pluginLicenseService,
                    exportStatusManager
            );

            // The comment and attachment flags both come from the request's content list.
            csvEngine.generate(
                    writer,
                    issueSearcherManagerFactory.getInstance(exportData),
                    columns,
                    hasComments(exportData),
                    hasAttachments(exportData)
            );

            // The archive is built and zipped with the CSV only when attachments are requested.
            // generateZip deletes the CSV and the archive afterwards, so the returned name
            // switches to the zip.
            if (hasAttachments(exportData)) {
                generateAttachmentsFile(exportData, attachFilePath);
                generateZip(zipFilePath, csvFileName, attachFileName, csvFilePath,
                        attachFilePath);
                exportedFileName = zipFileName;
            }
        } catch (FileNotFoundException ex) {
            // Missing-folder and write failures become ExportException with the localized text
            // plus the original message; other exceptions are logged and rethrown unchanged.
            log.error(
                    "Exporter - There's a problem with your temporary path on trying to save Excel file to " +
                            exportPath);
            log.error(ex.getMessage());
            throw new ExportException(i18nHelper.getText("exporter.export.fail.cant.found.folder") + ": " + ex.getMessage());
        } catch (IOException ex) {
            log.error("Exporter - There's a problem with writing Excel file content to " + exportPath);
            log.error(ex.getMessage());
            throw new ExportException(i18nHelper.getText("exporter.export.fail.cant.generate.export") + ": " + ex.getMessage());
        } catch (Exception ex) {
            log.error(ex.getMessage());
            throw ex;
        } finally {
            // Closing is attempted on every path, and close errors are dropped so they do not hide
            // the outcome above.
            if (writer != null)
                try{writer.close();}catch(IOException e){}
        }

        return exportedFileName;
    }

    /**
     * Writes the three marker bytes straight to the file stream before wrapping it in a UTF-8
     * writer, so they come first and are not re-encoded.
     */
    private CSVWriter createCsvWriter(final String path, final char delimiter) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        // UTF-8 byte order mark
        fileOutputStream.write(0xEF);
        fileOutputStream.write(0xBB);
        fileOutputStream.write(0xBF);
        return new CSVWriter(new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8), delimiter);
    }
}
