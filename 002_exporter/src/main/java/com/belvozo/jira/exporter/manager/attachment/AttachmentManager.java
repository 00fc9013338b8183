/*
 * Looks up an issue's attachments, either as Jira attachments or as AttachmentInfo records with a
 * path, name and MIME type.
 */
package com.belvozo.jira.exporter.manager.attachment;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.attachment.Attachment;
import com.belvozo.jira.exporter.model.attachments.AttachmentInfo;

import java.util.List;

public interface AttachmentManager {
    List<AttachmentInfo> getAttachments(Issue issue);

    List<Attachment> getIssueAttachments(Issue issue);
}
