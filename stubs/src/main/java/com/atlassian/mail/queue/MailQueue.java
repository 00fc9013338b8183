// Stand-in for atlassian-mail's MailQueue (host API, not served by any registry): only the members this project calls.
package com.atlassian.mail.queue;

public interface MailQueue {
    void addItem(MailQueueItem item);
}
