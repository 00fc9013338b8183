// Stand-in for atlassian-mail's MailQueueItem (host API, not served by any registry): only the members this project calls.
package com.atlassian.mail.queue;

public interface MailQueueItem {
}
