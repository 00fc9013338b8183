/*
 * Exports the issues found by an export request to a PDF through JasperReports. For requests with
 * attachments, the PDF and an attachments archive are packed into one ZIP. File naming, the
 * attachments step and the error handling follow the same scheme as the XLSX export.
 * generatePdfFile reads page size and orientation from the request, has a new PdfEngineImpl fill a
 * JasperPrint, and writes it with JasperExportManager. Report, file-not-found and I/O failures
 * become ExportException with localised text; other exceptions are logged and rethrown.
 */
package com.belvozo.jira.exporter.service.export;

import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.json.JSONException;
import com.belvozo.jira.exporter.engine.attachment.AttachmentEngine;
import com.belvozo.jira.exporter.engine.pdf.PdfColumnEngine;
import com.belvozo.jira.exporter.engine.pdf.PdfCommentEngine;
import com.belvozo.jira.exporter.engine.pdf.PdfEngine;
import com.belvozo.jira.exporter.engine.pdf.PdfEngineImpl;
import com.belvozo.jira.exporter.engine.pdf.PdfTransitionEngine;
import com.belvozo.jira.exporter.exception.ExportException;
import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.manager.column.ColumnManager;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManagerFactory;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.service.query.QueryService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Classe que implementa a interface PdfExportService. E responsável pelas regras de negócio para exportar dos dados da
 * pesquisa para um arquivo PDF.
 *
 */
public class PdfExportServiceImpl extends AbstractExportService implements
        PdfExportService
{
    
    private Logger log = LoggerFactory.getLogger(getClass());
    
    private ColumnManager columnManager;
    private IssueSearcherManagerFactory issueSearcherManagerFactory;
    private I18nHelper i18nHelper;
    /**
     * pluginLicenseService, fieldManager, the three PDF engines, exportStatusManager and
     * queryService serve only as constructor arguments for the PdfEngineImpl built per export.
     */
    private PluginLicenseService pluginLicenseService;
    private FieldManager fieldManager;
    
    private PdfColumnEngine pdfColumnEngine;
    private PdfCommentEngine pdfCommentEngine;
    private PdfTransitionEngine pdfTransitionEngine;
    
    private ExportStatusManager exportStatusManager;
    private QueryService queryService;
    
    /**
     * Constructor
     * 
     * Logo após criar o objeto, é injetada no construtor da classe pai (AbstractExportService) o gerenciador de anexos
     * e a fabrica de pesquisa.
     *
     * @param columnManager
     * @param attachmentEngine
     * @param issueSearcherManagerFactory
     * @param i18nHelper
     * @param pluginLicenseService
     * @param fieldManager
     * @param pdfColumnEngine
     * @param pdfCommentEngine
     * @param pdfTransitionEngine
     * @param exportStatusManager
     * @param queryService
     */
    public PdfExportServiceImpl(ColumnManager columnManager,
            AttachmentEngine attachmentEngine,
            IssueSearcherManagerFactory issueSearcherManagerFactory,
            I18nHelper i18nHelper,
            PluginLicenseService pluginLicenseService,
            FieldManager fieldManager,
            PdfColumnEngine pdfColumnEngine,
            PdfCommentEngine pdfCommentEngine,
            PdfTransitionEngine pdfTransitionEngine,
            ExportStatusManager exportStatusManager,
            QueryService queryService)
    {
        // Only the superclass receives the attachment engine; the factory is also kept in this
        // class for generatePdfFile.
        super(attachmentEngine, issueSearcherManagerFactory);
        this.columnManager = columnManager;
        this.issueSearcherManagerFactory = issueSearcherManagerFactory;
        this.i18nHelper = i18nHelper;
        this.pluginLicenseService = pluginLicenseService;
        this.fieldManager = fieldManager;
        this.pdfColumnEngine = pdfColumnEngine;
        this.pdfCommentEngine = pdfCommentEngine;
        this.pdfTransitionEngine = pdfTransitionEngine;
        this.exportStatusManager = exportStatusManager;
        this.queryService = queryService;
    }
    
    /**
     * Returns the short name of the PDF, or of the ZIP when attachments are included. Column,
     * folder and key resolution run before the try block, so their failures are not wrapped.
     */
    @Override
    public String export(ExportData data) throws Exception
    {
        List<Field> columns = columnManager.getColumns(data);
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd-HH_mm");
        String exportPath = checkTmpFolder(data, i18nHelper);
        String exportKey = getExportKey(data);
        // For user "u1" this gives "export-u1-<timestamp>-<key>.pdf"; the attachments archive name
        // has no export key.
        String fileName = data.getUserName() + "-" + sdf.format(new Date());
        String pdfFileName =
                "export-" + fileName + "-" + exportKey + ".pdf";
        String attachmentFileName = "attachments-" + fileName + ".zip";
        String zipFileName =
                "export-" + fileName + "-" + exportKey + ".zip";
        
        // Plain concatenation, so exportPath must already end with a separator.
        String pdfFilePath = exportPath + pdfFileName;
        String attachmentFilePath = exportPath + attachmentFileName;
        String zipFilePath = exportPath + zipFileName;
        
        String exportedFileName = pdfFileName;
        try
        {
            // The PDF has to exist before generateZip reads it from pdfFilePath.
            generatePdfFile(data, columns, pdfFilePath);
            if (hasAttachments(data))
            {
                generateAttachmentsFile(data, attachmentFilePath);
                generateZip(zipFilePath, pdfFileName, attachmentFileName,
                        pdfFilePath, attachmentFilePath);
                exportedFileName = zipFileName;
            }
        }
        catch (JRException ex)
        {
            // JRException comes from filling or writing the report. It is wrapped using the text
            // under exporter.export.fail.cant.found.folder, followed by its own message.
            log.error(
                    "Exporter - There's an problem when printing the PDF template to file");
            log.error(ex.getMessage());
            throw new ExportException(
                    i18nHelper.getText("exporter.export.fail.cant.found.folder")
                            + ": " + ex.getMessage());
        }
        catch (FileNotFoundException ex)
        {
            // Must precede the IOException handler, because FileNotFoundException extends
            // IOException.
            log.error(
                    "Exporter - There's a problem with your temporary path on trying to save PDF file to "
                            + exportPath);
            log.error(ex.getMessage());
            throw new ExportException(
                    i18nHelper.getText("exporter.export.fail.cant.found.folder")
                            + ": " + ex.getMessage());
            
        }
        catch (IOException ex)
        {
            log.error(
                    "Exporter - There's a problem with writing PDF file content to "
                            + exportPath);
            log.error(ex.getMessage());
            throw new ExportException(
                    i18nHelper.getText(
                            "exporter.export.fail.cant.generate.export")
                            + ": " + ex.getMessage());
        }
        catch (Exception ex)
        {
            // Anything not matched above is logged by message and rethrown unchanged.
            log.error(ex.getMessage());
            throw ex;
        }
        return exportedFileName;
    }
    
    /**
     * Reads the page options, has the engine fill a JasperPrint for the request's searcher, then
     * writes it straight to pdfFilePath.
     */
    private void generatePdfFile(ExportData data, List<Field> columns,
            String pdfFilePath)
            throws IOException, JSONException, JRException
    {
        // getFormatOption falls back to the given default, so with no options the report is built
        // as a4 and landscape. Both values are passed to the engine as plain strings.
        String size = getFormatOption(data, "size", "a4");
        String orientation = getFormatOption(data, "orientation", "landscape");
        
        // A fresh engine is built on every export, so no engine state is shared between calls.
        PdfEngine pdfEngine = new PdfEngineImpl(i18nHelper, pluginLicenseService, fieldManager, pdfColumnEngine, pdfCommentEngine, pdfTransitionEngine, exportStatusManager, queryService);
        JasperPrint jasperPrint = pdfEngine.generate(issueSearcherManagerFactory.getInstance(data), columns, size, orientation, hasComments(data), hasTransitions(data), hasAttachments(data));
        // Failures while writing the file surface as JRException, which export handles.
        JasperExportManager.exportReportToPdfFile(jasperPrint, pdfFilePath);
    }
    
}
