/*
 * Exports the issues found by an export request to an XLSX workbook in a temporary folder. When
 * the request asks for attachments, it also builds an attachments archive and packs it with the
 * workbook into one ZIP. export builds every file name, then calls generateExcelFile, which builds
 * a new ExcelEngineImpl from the injected collaborators and writes the returned Workbook to disk.
 * The inherited AbstractExportService helpers supply the folder, the export key, the option flags,
 * the attachments file and the ZIP. File-not-found and I/O failures become ExportException with
 * localised text; any other exception is logged and rethrown unchanged.
 */
package com.belvozo.jira.exporter.service.export;

import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.engine.attachment.AttachmentEngine;
import com.belvozo.jira.exporter.engine.excel.ExcelColumnEngine;
import com.belvozo.jira.exporter.engine.excel.ExcelCommentEngine;
import com.belvozo.jira.exporter.engine.excel.ExcelEngine;
import com.belvozo.jira.exporter.engine.excel.ExcelEngineImpl;
import com.belvozo.jira.exporter.engine.excel.ExcelSpecialFieldsEngine;
import com.belvozo.jira.exporter.engine.excel.ExcelTransitionEngine;
import com.belvozo.jira.exporter.engine.excel.wrapper.Workbook;
import com.belvozo.jira.exporter.exception.ExportException;
import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.manager.column.ColumnManager;
import com.belvozo.jira.exporter.manager.comment.CommentManager;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManagerFactory;
import com.belvozo.jira.exporter.manager.transition.TransitionManager;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.service.query.QueryService;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Classe que implementa a interface ExcelExportService. E responsável pelas regras de negócio para exportar os dados
 * da pesquisa para uma planilha Excel (XLSX).
 *
 */
public class ExcelExportServiceImpl extends AbstractExportService implements
        ExcelExportService
{
    
    /**
     * Each instance gets its own logger, named after the runtime class.
     */
    private Logger log = LoggerFactory.getLogger(getClass());
    
    private ColumnManager columnManager;
    /**
     * The superclass constructor also receives this factory; generateExcelFile uses this field to
     * get the searcher for the request.
     */
    private IssueSearcherManagerFactory issueSearcherManagerFactory;
    private I18nHelper i18nHelper;
    /**
     * commentManager through queryService are not used by this class directly; they are only
     * forwarded to the ExcelEngineImpl built for each export.
     */
    private CommentManager commentManager;
    private TransitionManager transitionManager;
    
    private ExcelColumnEngine excelColumnEngine;
    private ExcelCommentEngine excelCommentEngine;
    private ExcelTransitionEngine excelTransitionEngine;
    
    private PluginLicenseService pluginLicenseService;
    private ExcelSpecialFieldsEngine excelSpecialFieldsEngine;
    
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
     * @param commentManager
     * @param transitionManager
     * @param excelColumnEngine
     * @param excelCommentEngine
     * @param excelTransitionEngine
     * @param pluginLicenseService
     * @param excelSpecialFieldsEngine
     * @param exportStatusManager
     * @param queryService
     */
    public ExcelExportServiceImpl(ColumnManager columnManager,
            AttachmentEngine attachmentEngine,
            IssueSearcherManagerFactory issueSearcherManagerFactory,
            I18nHelper i18nHelper,
            CommentManager commentManager,
            TransitionManager transitionManager,
            ExcelColumnEngine excelColumnEngine,
            ExcelCommentEngine excelCommentEngine,
            ExcelTransitionEngine excelTransitionEngine,
            PluginLicenseService pluginLicenseService,
            ExcelSpecialFieldsEngine excelSpecialFieldsEngine,
            ExportStatusManager exportStatusManager,
            QueryService queryService)
    {
        // The attachment engine is not stored in this class; only the superclass constructor
        // receives it.
        super(attachmentEngine, issueSearcherManagerFactory);
        this.columnManager = columnManager;
        this.issueSearcherManagerFactory = issueSearcherManagerFactory;
        this.i18nHelper = i18nHelper;
        this.commentManager = commentManager;
        this.transitionManager = transitionManager;
        this.excelColumnEngine = excelColumnEngine;
        this.excelCommentEngine = excelCommentEngine;
        this.excelTransitionEngine = excelTransitionEngine;
        this.pluginLicenseService = pluginLicenseService;
        this.excelSpecialFieldsEngine = excelSpecialFieldsEngine;
        this.exportStatusManager = exportStatusManager;
        this.queryService = queryService;
    }
    
    /**
     * Método principal do serviço de exportação para Excel (xlsx). Em primeiro lugar são recuperadas as colunas
     * necessárias para a exportação, então define-se os nomes dos arquivos. Após isto é gerado o arquivo Excel e,
     * se a exportação incluir anexos, é gerado o arquivo de anexos e ambos são empacotados num ZIP.
     * 
     * @param data
     * @return nome do arquivo exportado
     * @throws ExportException
     * @throws Exception
     */
    @Override
    public String export(ExportData data) throws ExportException, Exception
    {
        // This step and the folder and key lookups below run outside the try block, so their
        // failures reach the caller without being logged here or wrapped in ExportException.
        List<Field> columns = columnManager.getColumns(data);
        
        // A new formatter is made on every call because SimpleDateFormat keeps mutable state; the
        // pattern gives year_month_day-hour_minute, so its resolution is one minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd-HH_mm");
        String exportPath = checkTmpFolder(data, i18nHelper);
        String exportKey = getExportKey(data);
        // For user "u1" the stem is "u1-<timestamp>", giving "export-u1-<timestamp>-<key>.xlsx",
        // "attachments-u1-<timestamp>.zip" and "export-u1-<timestamp>-<key>.zip". The attachments
        // name has no export key, and the ZIP differs from the workbook only in its extension.
        String fileName = data.getUserName() + "-" + sdf.format(new Date());
        String excelFileName =
                "export-" + fileName + "-" + exportKey + ".xlsx";
        String attachmentFileName = "attachments-" + fileName + ".zip";
        String zipFileName =
                "export-" + fileName + "-" + exportKey + ".zip";
        // Paths are joined with no separator added, so the folder string from checkTmpFolder must
        // end with its own separator.
        String excelFilePath = exportPath + excelFileName;
        String attachmentFilePath = exportPath + attachmentFileName;
        String zipFilePath = exportPath + zipFileName;
        
        // The result is the short name relative to exportPath, not the full path; it changes to
        // the ZIP name only when attachments are exported.
        String exportedFileName = excelFileName;
        try
        {
            // The workbook must be on disk first, because the ZIP step below takes excelFilePath
            // as one of its sources.
            generateExcelFile(data, columns, excelFilePath);
            if (hasAttachments(data))
            {
                generateAttachmentsFile(data, attachmentFilePath);
                // generateZip gets the short entry names and the full source paths of both the
                // workbook and the attachments archive.
                generateZip(zipFilePath, excelFileName, attachmentFileName,
                        excelFilePath, attachmentFilePath);
                exportedFileName = zipFileName;
            }
        }
        catch (FileNotFoundException ex)
        {
            // FileNotFoundException is a subclass of IOException, so this handler must stay ahead
            // of the next one. FileOutputStream throws it when the target file cannot be opened,
            // for example when the folder is missing.
            log.error(
                    "Exporter - There's a problem with your temporary path on trying to save Excel file to "
                            + exportPath);
            log.error(ex.getMessage());
            // The user-facing message is the localised text followed by the low-level message; the
            // original exception is not attached as the cause.
            throw new ExportException(
                    i18nHelper.getText("exporter.export.fail.cant.found.folder")
                            + ": " + ex.getMessage());
            
        }
        catch (IOException ex)
        {
            log.error(
                    "Exporter - There's a problem with writing Excel file content to "
                            + exportPath);
            log.error(ex.getMessage());
            throw new ExportException(
                    i18nHelper.getText(
                            "exporter.export.fail.cant.generate.export")
                            + ": " + ex.getMessage());
        }
        catch (Exception ex)
        {
            // Any other failure, such as one from the engine, is logged by its message only and
            // rethrown as it is.
            log.error(ex.getMessage());
            throw ex;
        }
        return exportedFileName;
    }
    
    /**
     * Builds a new engine on each call, so no engine state is shared between exports. The engine
     * receives the request's searcher, the resolved columns and four option flags; the file is
     * then written to excelFilePath.
     */
    private void generateExcelFile(ExportData data, List<Field> columns,
            String excelFilePath) throws Exception
    {
        ExcelEngine excelEngine = new ExcelEngineImpl(commentManager,
                transitionManager, excelColumnEngine, excelCommentEngine,
                excelTransitionEngine, i18nHelper, pluginLicenseService,
                excelSpecialFieldsEngine, exportStatusManager, queryService);
        
        // hasAttachments is evaluated here as well as in export, so the workbook and the ZIP
        // decision read the same request option.
        Workbook wb = excelEngine.generate(
                issueSearcherManagerFactory.getInstance(data),
                columns,
                hasComments(data),
                hasTransitions(data),
                hasTransitionsApprovals(data),
                hasAttachments(data));
        
        log.warn("Excel has been generated successfully. Saving file to disk...");
        // The stream is closed before the workbook is closed and disposed.
        FileOutputStream fileOut = new FileOutputStream(excelFilePath);
        wb.write(fileOut);
        fileOut.close();
        wb.close();
        wb.dispose();
        log.warn("Excel file saved");
    }
    
}
