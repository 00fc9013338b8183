package com.belvozo.jira.exporter.service.attachment;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.attachment.Attachment;

import java.util.List;

/**
 * Attachment lookups for the exporter. Implementations swallow lookup failures, so callers get an
 * empty list or a fallback key rather than an exception; a path of "" means no attachment path is
 * configured.
 */
public interface AttachmentService {

    /**
     * Return a list of all the attachments of an issue
     * @param issue the Jira issue
     * @return a list of attachments
     */
    List<Attachment> getAttachments(Issue issue);

    /**
     * Return the calculated value of the path of the issue attachments.
     * @param issue the Jira issue
     * @return string with the base path for searching the attachments
     */
    String getIssueBucket(Issue issue);

    /**
     * Return the key of an issue without the modification made by the "Merge projects" option. If never has been
     * used "Merge projects" the key will be the same as the one obtained with issue.getKey().
     * @param issue the Jira issue
     * @return string with the original key of an issue
     */
    String getIssueOriginalKey(Issue issue);

    /**
     * Return the path where the attachments are stored
     * @return string with the attachments base path
     */
    String getAttachmentsBasePath();
}
