// Stand-in for atlassian-mail's MailServerManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.mail.server;

public interface MailServerManager {
    boolean isDefaultSMTPMailServerDefined();

    SMTPMailServer getDefaultSMTPMailServer();
}
