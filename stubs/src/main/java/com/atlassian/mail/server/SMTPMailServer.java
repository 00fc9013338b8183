// Stand-in for atlassian-mail's SMTPMailServer (host API, not served by any registry): only the members this project calls.
package com.atlassian.mail.server;

public interface SMTPMailServer {
    String getDefaultFrom();
}
