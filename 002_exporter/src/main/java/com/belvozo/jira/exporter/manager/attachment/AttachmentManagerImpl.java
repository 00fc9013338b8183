/*
 * Finds the file on disk for each attachment of an issue and pairs it with the attachment's file
 * name and MIME type. getAttachments loops over the attachments from AttachmentService and calls
 * getPath once for each. getPath builds candidate paths from service values and probes the file
 * system for them. getIssueAttachments returns the service list without changes.
 */
package com.belvozo.jira.exporter.manager.attachment;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.attachment.Attachment;
import com.belvozo.jira.exporter.model.attachments.AttachmentInfo;
import com.belvozo.jira.exporter.service.attachment.AttachmentService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttachmentManagerImpl implements AttachmentManager {

	private Logger log;
	private final AttachmentService attachmentService;

	public AttachmentManagerImpl(AttachmentService attachmentService) {
		log = LoggerFactory.getLogger(getClass());
		this.attachmentService = attachmentService;
	}

	@Override
	public List<Attachment> getIssueAttachments(Issue issue) {
		return attachmentService.getAttachments(issue);
	}

	@Override
	public List<AttachmentInfo> getAttachments(Issue issue) {
		List<AttachmentInfo> attachmentsInfo = new ArrayList<AttachmentInfo>();

		try {
			List<Attachment> attachments = attachmentService.getAttachments(issue);
			for (Attachment attachment : attachments) {

				String attachmentPath = getPath(issue, attachment);
				attachmentsInfo.add(new AttachmentInfo(attachmentPath, attachment.getFilename(),
						attachment.getMimetype()));
			}
		} catch (Exception ex) {
			log.error(ex.getMessage());
		} finally {
			// Returning from finally means an exception thrown part way through the loop yields
			// the entries added so far instead of propagating. An issue with no attachments gives
			// an empty list, not null.
			return attachmentsInfo;
		}
	}

	/**
	 * Builds six candidate paths. Three sit under base + project original key + issue bucket +
	 * issue original key, and three leave out the bucket level; each ends in the id, the file
	 * name, or id_filename. No separator is added after getAttachmentsBasePath, so that value must
	 * already end in one. Example on Unix with base "/data/", project "ABC", bucket "1", issue
	 * "ABC-7", id 42: "/data/ABC/1/ABC-7/42".
	 */
	private String getPath(Issue issue, Attachment attachment) {
		String path = attachmentService.getAttachmentsBasePath() + issue.getProjectObject().getOriginalKey() + File.separator
				+ attachmentService.getIssueBucket(issue) + File.separator + attachmentService.getIssueOriginalKey(issue)
				+ File.separator + attachment.getId();

		String pathWithName = attachmentService.getAttachmentsBasePath() + issue.getProjectObject().getOriginalKey()
				+ File.separator + attachmentService.getIssueBucket(issue) + File.separator
				+ attachmentService.getIssueOriginalKey(issue) + File.separator + attachment.getFilename();

		String pathWithIdAndName = attachmentService.getAttachmentsBasePath() + issue.getProjectObject().getOriginalKey()
				+ File.separator + attachmentService.getIssueBucket(issue) + File.separator
				+ attachmentService.getIssueOriginalKey(issue) + File.separator + attachment.getId() + "_"
				+ attachment.getFilename();

		String oldPath = attachmentService.getAttachmentsBasePath() + issue.getProjectObject().getOriginalKey()
				+ File.separator + attachmentService.getIssueOriginalKey(issue) + File.separator + attachment.getId();

		String oldPathWithName = attachmentService.getAttachmentsBasePath() + issue.getProjectObject().getOriginalKey()
				+ File.separator + attachmentService.getIssueOriginalKey(issue) + File.separator + attachment.getFilename();

		String oldPathWithIdAndName = attachmentService.getAttachmentsBasePath() + issue.getProjectObject().getOriginalKey()
				+ File.separator + attachmentService.getIssueOriginalKey(issue) + File.separator + attachment.getId() + "_"
				+ attachment.getFilename();

		// The first candidate that exists wins, in this order: id, name, id_name with the bucket,
		// then the same three without it. If none exists the result is null, and the
		// AttachmentInfo holds a null path.
		return new File(path).exists() ? path
				: new File(pathWithName).exists() ? pathWithName
						: new File(pathWithIdAndName).exists() ? pathWithIdAndName
								: new File(oldPath).exists() ? oldPath
										: new File(oldPathWithName).exists() ? oldPathWithName
												: new File(oldPathWithIdAndName).exists() ? oldPathWithIdAndName : null;
	}
}
