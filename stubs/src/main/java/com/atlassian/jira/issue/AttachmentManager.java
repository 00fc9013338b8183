// Stand-in for Jira's AttachmentManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.attachment.Attachment;
import com.atlassian.jira.util.io.InputStreamConsumer;

import java.io.IOException;
import java.util.List;

public interface AttachmentManager {

    List<Attachment> getAttachments(Issue issue);

    /** Hands the attachment's content to the consumer and returns what it returns. */
    <T> T streamAttachmentContent(Attachment attachment, InputStreamConsumer<T> consumer) throws IOException;
}
