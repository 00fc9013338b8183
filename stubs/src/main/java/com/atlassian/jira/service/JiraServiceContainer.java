// Stand-in for Jira's JiraServiceContainer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.service;

/** A registered service as the host keeps it. */
public interface JiraServiceContainer {

    Long getId();

    String getName();

    /** Fully qualified name of the service class. */
    String getServiceClass();

    String getCronExpression();
}
