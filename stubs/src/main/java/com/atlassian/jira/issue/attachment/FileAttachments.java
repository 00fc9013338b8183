// Stand-in for Jira's FileAttachments (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.attachment;

/** Attachment directory layout: an issue's attachments sit in a bucket of 10000 issue numbers. */
public final class FileAttachments {

    private static final long BUCKET_SIZE = 10000;

    private FileAttachments() {
    }

    /** "ABC-12345" gives "20000"; a key without a number gives the first bucket. */
    public static String computeIssueBucketDir(String issueKey) {
        long number;
        try {
            number = Long.parseLong(issueKey.substring(issueKey.lastIndexOf('-') + 1));
        } catch (RuntimeException e) {
            number = 1;
        }
        return String.valueOf(((Math.max(number, 1) - 1) / BUCKET_SIZE + 1) * BUCKET_SIZE);
    }
}
