// Stand-in for atlassian-mail's SingleMailQueueItem (host API, not served by any registry): only the members this project calls.
package com.atlassian.mail.queue;

import com.atlassian.jira.mail.Email;

public class SingleMailQueueItem implements MailQueueItem {
    private final Email email;

    public SingleMailQueueItem(Email email) {
        this.email = email;
    }

    public Email getEmail() {
        return email;
    }
}
