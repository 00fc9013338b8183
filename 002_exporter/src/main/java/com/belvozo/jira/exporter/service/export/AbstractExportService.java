/*
 * Shared steps for file exports: picking and creating the working folder, naming output files, and
 * reading which content types and format options the request asks for. It also builds the
 * attachments archive and packs the export file and that archive into one zip. Subclasses call
 * these helpers from their export method. The class holds only the attachment engine and the
 * searcher factory, which generateAttachmentsFile uses together.
 */
package com.belvozo.jira.exporter.service.export;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.json.JSONArray;
import com.atlassian.jira.util.json.JSONException;
import com.atlassian.jira.util.json.JSONObject;
import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.engine.attachment.AttachmentEngine;
import com.belvozo.jira.exporter.exception.ExportException;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManagerFactory;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.util.StringUtils;
import com.belvozo.jira.exporter.util.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipOutputStream;

public abstract class AbstractExportService {

    private final AttachmentEngine attachmentEngine;
    private final IssueSearcherManagerFactory issueSearcherManagerFactory;

    protected AbstractExportService(AttachmentEngine attachmentEngine, IssueSearcherManagerFactory issueSearcherManagerFactory) {
        this.attachmentEngine = attachmentEngine;
        this.issueSearcherManagerFactory = issueSearcherManagerFactory;
    }

    protected void generateAttachmentsFile(ExportData exportData, String attachmentFilePath) throws Exception{
        // The searcher is built from the same export request, so the attachments come from the
        // issues that request's search yields.
        IssueSearcherManager issueSearcherManager = issueSearcherManagerFactory.getInstance(exportData);
        attachmentEngine.generate(issueSearcherManager, attachmentFilePath);
    }

    protected boolean existTmpFolder(String exportPath) {
        return (new File(exportPath).exists() && new File(exportPath).isDirectory());
    }

    protected boolean createTmpFolder(String exportPath){
        return new File(exportPath).mkdirs();
    }

    protected String checkTmpFolder(ExportData exportData, I18nHelper i18nHelper) throws ExportException {

        String exportPath = isScheduled(exportData) ? Constants.EXPORT_PATH_SCHEDULED : Constants.EXPORT_PATH_ONDEMAND;

        // Passes when the folder already exists as a directory or mkdirs creates it. If the path
        // is taken by a plain file, both checks fail and the export stops with a localized
        // message.
        if ((!existTmpFolder(exportPath) && !createTmpFolder(exportPath))) {
            throw new ExportException(i18nHelper.getText("exporter.export.fail.cant.create.folder"));
        }
        return exportPath;
    }

    protected void generateZip(String zipFilePath, String fileName, String attachFileName,
                            String filePath, String attachFilePath) throws Exception {

        ZipOutputStream zipOutput = null;
        try {
            zipOutput = new ZipOutputStream(new FileOutputStream(zipFilePath));

            // The entries are the main export file and the attachments archive, each stored under
            // its bare file name.
            ZipUtils.addFileToZip(zipOutput, filePath, fileName);
            ZipUtils.addFileToZip(zipOutput, attachFilePath, attachFileName);

            // The list of attachments that could not be found is added only when it exists. It is
            // then removed, so a later export does not pick it up from this fixed path.
            if (new File(Constants.EXPORT_PATH + "export-attachmentsNotFound.txt").exists()) {
                ZipUtils.addFileToZip(zipOutput, Constants.EXPORT_PATH + "export-attachmentsNotFound.txt",
                        "export-attachmentsNotFound.txt");
                new File(Constants.EXPORT_PATH + "export-attachmentsNotFound.txt").delete();
            }
            zipOutput.close();
            new File(filePath).delete();
            new File(attachFilePath).delete();
        } catch (FileNotFoundException ex) {
            throw new FileNotFoundException(ex.getMessage());
        } catch (IOException ex) {
            throw new IOException(ex.getMessage());
        } catch (Exception ex) {
            throw ex;
        } finally {
            // Runs on success and on failure alike, so the separate export file and attachments
            // archive are removed even when zipping fails; close errors here are ignored.
            try {
                new File(filePath).delete();
                new File(attachFilePath).delete();
                if (zipOutput != null) {
                    zipOutput.close();
                }
            } catch (IOException ignore) {}
        }
    }

    protected boolean hasComments(ExportData exportData) throws JSONException {
        return isContentFound("comments", exportData);
    }

    protected boolean hasTransitions(ExportData exportData) throws JSONException {
        return isContentFound("transitions", exportData);
    }

    /**
     * Approvals are on only when the content option "transitions-approvals" is the string "1". A
     * missing option object, key or value means off.
     */
    protected boolean hasTransitionsApprovals(ExportData exportData) throws JSONException {
        String HAS_APPROVALS = "1";
        JSONObject contentOption = exportData.getContentOption();
        if (contentOption == null)
            return false;

        if (!contentOption.has("transitions-approvals"))
            return false;

        String optionValue = (String) contentOption.get("transitions-approvals");
        if(optionValue == null)
            return false;

        return optionValue.equals(HAS_APPROVALS);
    }

    protected boolean hasAttachments(ExportData exportData) throws JSONException {
        return isContentFound("attachments", exportData);
    }

    /**
     * Copies every entry of the requested content array into a list and checks for an exact,
     * case-sensitive match. For example, ["comments","attachments"] gives true for "attachments"
     * and false for "Attachments".
     */
    protected boolean isContentFound(String content, ExportData exportData) throws JSONException {

        JSONArray contentJSONArray = exportData.getContentData();

        List<String> contentList = new ArrayList<>();

        for (int i = 0 ; i < contentJSONArray.length() ; i++){
            contentList.add(contentJSONArray.getString(i));
        }

        return contentList.contains(content);

    }

    /**
     * The format is a JSON string whose "option" member is itself parsed as JSON. Any parse
     * failure, missing key or empty value returns defaultValue.
     */
    protected String getFormatOption(ExportData exportData, String key, String defaultValue) {
        String value = defaultValue;

        try {
            JSONObject dataFormat = new JSONObject(exportData.getFormat());
            JSONObject formatOptions = new JSONObject(dataFormat.getString("option"));

            value = formatOptions.getString(key);

            if (value == null || value.isEmpty()) {
                value = defaultValue;
            }
        } catch (Exception ignore) {
            // missing or malformed format options fall back to the default value
        }

        return value;
    }

    /**
     * A request without an export status key is treated as a scheduled run, which also selects the
     * scheduled export folder.
     */
    protected boolean isScheduled(final ExportData exportData) {
        return exportData.getExportStatusKey() == null;
    }

    protected String getExportKey(final ExportData exportData) {
        // Scheduled runs get a fresh key from StringUtils.getUuid. On-demand runs reuse their
        // status key, so the file name carries that key.
        return isScheduled(exportData) ? StringUtils.getUuid() : exportData.getExportStatusKey();
    }

    protected String getFileName(final ExportData exportData, final SimpleDateFormat sdf) {
        // Built from the user name, a hyphen and the current time in the caller's format. Two
        // exports by one user within the same formatted time therefore share this name and differ
        // only by export key.
        return exportData.getUserName() + "-" + sdf.format(new Date());
    }

    protected String getAttachFileName(final String fileName) {
        return "attachments-" + fileName + ".zip";
    }

    /**
     * For file name F and key K this yields "export-F-K.zip".
     */
    protected String getZipFileName(final String fileName, final String exportKey) {
        return "export-" + fileName + "-" + exportKey + ".zip";
    }
}
