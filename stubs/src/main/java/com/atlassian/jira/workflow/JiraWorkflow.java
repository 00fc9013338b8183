// Stand-in for Jira's JiraWorkflow (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.workflow;

import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.Collection;

public interface JiraWorkflow {

    String getName();

    Collection<ActionDescriptor> getAllActions();
}
