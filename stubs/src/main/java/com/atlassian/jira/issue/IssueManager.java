// Stand-in for Jira's IssueManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue;

import org.ofbiz.core.entity.GenericEntityException;

import java.util.Collection;
import java.util.List;

public interface IssueManager {

    MutableIssue getIssueObject(Long id);

    MutableIssue getIssueObject(String key);

    List<Issue> getIssueObjects(Collection<Long> ids);

    Collection<Long> getIssueIdsForProject(Long projectId) throws GenericEntityException;
}
