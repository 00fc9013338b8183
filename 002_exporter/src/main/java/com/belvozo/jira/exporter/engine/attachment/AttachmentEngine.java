package com.belvozo.jira.exporter.engine.attachment;

import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;

/**
 * Attachment Engine responsible for generating the Attachment zip file.
 */
public interface AttachmentEngine {
    /**
     * Generates the attachments .zip file.
     *
     * @param issueSearcherManager manager for the issue searcher.
     * @param filePath file path of where to save the generated zip.
     */
    void generate(IssueSearcherManager issueSearcherManager, String filePath);
}
