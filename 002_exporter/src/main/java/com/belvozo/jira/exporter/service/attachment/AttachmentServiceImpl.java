package com.belvozo.jira.exporter.service.attachment;

import com.atlassian.dc.filestore.api.FileStore;
import com.atlassian.jira.config.util.AttachmentConfig;
import com.atlassian.jira.issue.AttachmentManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.attachment.Attachment;
import com.atlassian.jira.issue.attachment.FileAttachments;
import com.atlassian.sal.api.component.ComponentLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttachmentServiceImpl implements AttachmentService{

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private final AttachmentManager attachmentManager;

    public AttachmentServiceImpl(AttachmentManager attachmentManager){
        this.attachmentManager = attachmentManager;
    }

    /**
     * Returns a list of attachments for a given issue from Jira.
     * @param issue the Jira issue
     * @return a list of attachments
     */
    @Override
    public List<Attachment> getAttachments(Issue issue){

        // Starts empty so a failing lookup still yields an empty list, never null from this
        // method.
        List<Attachment> attachments = new ArrayList<>();

        try{

            attachments = attachmentManager.getAttachments(issue);

        } catch (Exception ex){

            log.error(ex.getMessage());

        } finally {

            // Returning from finally discards any exception thrown in the try block, including
            // Errors not caught above.
            return attachments;
        }
    }

    /**
     * Return the path of the issue attachments.
     * @param issue the Jira issue
     * @return string with the path calculated for searching the attachments
     */
    @Override
    public String getIssueBucket(Issue issue){

        // The bucket is computed from the current key, not the original key, so it changes after a
        // project key change.
        return FileAttachments.computeIssueBucketDir(issue.getKey());
    }

    /**
     * Return the original key of an issue
     * @param issue the Jira issue
     * @return string with the original key of the issue
     */
    @Override
    public String getIssueOriginalKey(Issue issue) {

        // Fallback value: when the project has no original key or the lookup throws, the current
        // key is returned unchanged.
        String originalKey = issue.getKey();

        try{

            String projectKey = issue.getProjectObject().getOriginalKey();
            // Takes the number after the last dash, e.g. "NEW-42" gives "42", which joined with
            // original project key "OLD" yields "OLD-42".
            String keyId = issue.getKey().substring(issue.getKey().lastIndexOf("-") + 1, issue.getKey().length());
            originalKey = projectKey + "-" + keyId;

        } catch (Throwable t){
            // If the original key does not exist it will return the key

        }

        return originalKey;
    }

    /**
     * Return the path where the attachments are stored
     * @return string with the attachments base path
     */
    @Override
    public String getAttachmentsBasePath() {

        // Looked up at call time instead of injected, so each call reads the current attachment
        // configuration.
        AttachmentConfig attachmentConfig = ComponentLocator.getComponent(AttachmentConfig.class);

        FileStore.Path path = attachmentConfig.getAttachmentPath().orElse(null);

        if ( path == null ){

            log.error("Attachment Path is null");

        } else {

            log.error("Attachment Path: " + path.getPathName());
        }

        // The separator is appended so callers can concatenate bucket paths directly; an empty
        // string signals that no path is configured.
        return ( path == null ) ? "" : path.getPathName() + File.separator;
    }
}
