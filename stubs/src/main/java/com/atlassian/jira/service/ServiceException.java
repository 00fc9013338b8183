// Stand-in for Jira's ServiceException (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.service;

public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
