// Part of the stand-in for Jira (the host program): the mail server and the mail queue.
package standin.host;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.mail.queue.MailQueue;
import com.atlassian.mail.queue.MailQueueItem;
import com.atlassian.mail.server.MailServerManager;
import com.atlassian.mail.server.SMTPMailServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An SMTP server is defined when the application property "standin.mail.from" (its from address) is set;
 * queued mail is kept in memory, never sent, and a test reads it with {@link #getItems()}.
 */
public class Mail implements MailServerManager, MailQueue {

    private final ApplicationProperties applicationProperties;
    private final List<MailQueueItem> items = new CopyOnWriteArrayList<>();

    public Mail(ApplicationProperties applicationProperties) {
        this.applicationProperties = applicationProperties;
    }

    @Override
    public boolean isDefaultSMTPMailServerDefined() {
        return applicationProperties.getString("standin.mail.from") != null;
    }

    @Override
    public SMTPMailServer getDefaultSMTPMailServer() {
        String from = applicationProperties.getString("standin.mail.from");
        return from == null ? null : () -> from;
    }

    @Override
    public void addItem(MailQueueItem item) {
        items.add(item);
    }

    public List<MailQueueItem> getItems() {
        return new ArrayList<>(items);
    }
}
