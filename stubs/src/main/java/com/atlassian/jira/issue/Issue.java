// Stand-in for Jira's Issue (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue;

import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.issue.attachment.Attachment;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.renderer.IssueRenderContext;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.label.Label;
import com.atlassian.jira.issue.priority.Priority;
import com.atlassian.jira.issue.resolution.Resolution;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import org.ofbiz.core.entity.GenericValue;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;

public interface Issue {

    Long getId();

    String getKey();

    String getSummary();

    String getDescription();

    String getEnvironment();

    Project getProjectObject();

    IssueType getIssueType();

    Status getStatus();

    Priority getPriority();

    Resolution getResolution();

    ApplicationUser getAssignee();

    ApplicationUser getReporter();

    ApplicationUser getCreator();

    Timestamp getCreated();

    Timestamp getUpdated();

    Timestamp getDueDate();

    Timestamp getResolutionDate();

    Long getOriginalEstimate();

    Long getEstimate();

    Long getTimeSpent();

    Long getVotes();

    Long getWatches();

    Long getSecurityLevelId();

    Long getParentId();

    Issue getParentObject();

    Collection<Issue> getSubTaskObjects();

    Collection<Version> getAffectedVersions();

    Collection<Version> getFixVersions();

    Collection<ProjectComponent> getComponents();

    Collection<Attachment> getAttachments();

    Set<Label> getLabels();

    Object getCustomFieldValue(CustomField customField);

    IssueRenderContext getIssueRenderContext();

    GenericValue getGenericValue();
}
