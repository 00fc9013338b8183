// Stand-in for Jira's WorkflowManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.workflow;

import java.util.Collection;

public interface WorkflowManager {

    Collection<JiraWorkflow> getWorkflows();

    void saveWorkflowWithoutAudit(JiraWorkflow workflow);
}
