/*
 * Builds one zip of every attachment on the issues an IssueSearcherManager returns batch by batch.
 * Each file goes under projectKey/issueKey/fileName, and duplicate names within an issue get a
 * numbered suffix. Attachments that ZipUtils reports as unreadable are collected and then listed
 * in a separate text file under Constants.EXPORT_PATH. When the export data has a status key,
 * progress advances once per issue. Any failure is logged and rethrown as a RuntimeException.
 */
package com.belvozo.jira.exporter.engine.attachment;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.attachment.Attachment;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.manager.attachment.AttachmentManager;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;
import com.belvozo.jira.exporter.model.ExportStatus;
import com.belvozo.jira.exporter.model.attachments.AttachmentInfo;
import com.belvozo.jira.exporter.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation {@link AttachmentEngine}.
 */
public class AttachmentEngineImpl implements AttachmentEngine {

    private Logger log = LoggerFactory.getLogger(getClass());

    /** Separator of the attachments file */
    private static final String ATTACHMENT_NOT_FOUND_FILE_SEPARATOR = "********";

    private AttachmentManager attachmentManager;
    private I18nHelper i18nHelper;
    private ExportStatusManager exportStatusManager;

    public AttachmentEngineImpl(AttachmentManager attachmentManager, I18nHelper i18nHelper, ExportStatusManager exportStatusManager) {
        this.attachmentManager = attachmentManager;
        this.i18nHelper = i18nHelper;
        this.exportStatusManager = exportStatusManager;
    }

    @Override
    public void generate(IssueSearcherManager issueSearcherManager, String filePath) {
        ZipOutputStream attachmentsZipFile = null;
        try {
            attachmentsZipFile = new ZipOutputStream(new FileOutputStream(filePath));
            List<AttachmentInfo> attachmentsNotFound = new ArrayList<AttachmentInfo>();
            // Batches are pulled until nextIssues returns null, which ends the loop.
            List<Issue> issues = issueSearcherManager.nextIssues();
            ExportStatus exportStatus = null;
            String exportStatusKey = issueSearcherManager.getExportData().getExportStatusKey();
            // Without a status key, exportStatus stays null and no progress is recorded.
            if (exportStatusKey != null) {
                exportStatus = exportStatusManager.get(exportStatusKey);
            }
            while (issues != null) {
                for(Issue issue : issues) {
                    List<Attachment> attachments = attachmentManager.getIssueAttachments(issue);
                    // The name counter is per issue, because each issue has its own folder, so
                    // equal names in different issues are left unchanged.
                    HashMap<String, Integer> attachedFileList = new HashMap<String, Integer>();
                    for (Attachment attachment : attachments) {
                        if (!addAttachmentToZip(attachmentsZipFile, issue, attachment, attachedFileList)) {
                            // Only the file name of this record is used later, when the report is
                            // written.
                            attachmentsNotFound.add(new AttachmentInfo(null, attachment.getFilename(), attachment.getMimetype()));
                        }
                    }
                    if (exportStatusKey != null) {
                        // Progress counts issues, not attachments, so an issue with no attachments
                        // still advances it by one.
                        exportStatusManager.addIteration(exportStatus);
                    }
                }
                issues = issueSearcherManager.nextIssues();
            }
            // The attachments that could not be read are listed in a report file.
            generateAttachmentNotFoundFile(attachmentsNotFound);
            // The finally block closes the stream again, and a second close on a ZipOutputStream
            // does nothing.
            attachmentsZipFile.close();
        } catch (Exception ex) {
            log.error("Attachment engine error: " + ex.getMessage());
            log.debug("Details: ", ex);
            // generate declares no checked exceptions, so the error is wrapped as unchecked and
            // the original cause is kept.
            throw new RuntimeException("Attachment engine error: " + ex.getMessage(), ex);
        } finally {
            if (attachmentsZipFile != null) {
                try {
                    attachmentsZipFile.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Adds the issue's attachment to the attachments zip.
     *
     * @param attachmentsZipFile zip to add the attachment to.
     * @param issue issue containing the attachment.
     * @param attachment attachment of the issue.
     * @param attachedFileList filenames to check if exists
     * @return false when the attachment could not be read.
     * @throws IOException error on attached file.
     */
    private boolean addAttachmentToZip(ZipOutputStream attachmentsZipFile, Issue issue, Attachment attachment, HashMap<String, Integer> attachedFileList) throws IOException {
        // The entry path joins the project key, the issue key and the de-duplicated name with the
        // platform File.separator.
        String attachmentPathForZip = issue.getProjectObject().getKey() + File.separator +
                issue.getKey() + File.separator +
                getParsedFileName(attachment.getFilename(), attachedFileList);
        return ZipUtils.addAttachmentToZip(attachmentsZipFile, attachment, attachmentPathForZip);
    }

    /**
     * Creates the attachment not found file in the export path.
     *
     * @param attachments list of attachments not found.
     * @throws IOException appeared on attachment not found file.
     */
    private void generateAttachmentNotFoundFile(List<AttachmentInfo> attachments) throws IOException {
        // An empty list writes nothing, so no report file is created for a fully successful run.
        if (!attachments.isEmpty()) {
            List<String> content = new ArrayList<String>();
            // Content is a localized header and a separator, then each name followed by a
            // separator. For example, two misses give header, separator, a.png, separator, b.txt,
            // separator.
            content.addAll(0, Arrays.asList(i18nHelper.getText("exporter.export.message.attachment.couldnt.export"),
                    ATTACHMENT_NOT_FOUND_FILE_SEPARATOR));
            for (AttachmentInfo attachment : attachments) {
                content.addAll(Arrays.asList(attachment.getName(), ATTACHMENT_NOT_FOUND_FILE_SEPARATOR));
            }
            Path file = Paths.get(Constants.EXPORT_PATH + "export-attachmentsNotFound.txt");
            // Files.write with no options creates the file or truncates an existing one before
            // writing the UTF-8 lines.
            Files.write(file, content, Charset.forName("UTF-8"));
        }
    }

    /**
     * The first use of a name stores count 0 and keeps the name as it is. Later uses increment the
     * count and insert it before the last extension. For example, three "report.pdf" give
     * report.pdf, report(1).pdf and report(2).pdf, and "archive.tar.gz" repeated gives
     * archive.tar(1).gz.
     */
    private String getParsedFileName(String fileName, HashMap<String, Integer> attachedFileList) {
        String parsedFileName = fileName;
        if (!attachedFileList.isEmpty() && attachedFileList.containsKey(fileName)) {
            Integer count = attachedFileList.get(fileName) + 1;
            attachedFileList.put(fileName, count);
            int extensionIndex = fileName.lastIndexOf('.');
            // For example, a second "README" becomes "README(1)".
            if (extensionIndex < 0) {
                // No extension: append the counter to the whole name
                parsedFileName = fileName + "(" + count + ")";
            } else {
                String fileText = fileName.substring(0, extensionIndex);
                String fileExtension = fileName.substring(extensionIndex + 1);
                parsedFileName = fileText + "(" + count + ")." + fileExtension;
            }
        } else {
            attachedFileList.put(fileName, 0);
        }
        return parsedFileName;
    }
}
