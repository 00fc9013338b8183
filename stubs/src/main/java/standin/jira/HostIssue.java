// Part of the stand-in for Jira: host implementation of Issue over an issue of the host data.
package standin.jira;

import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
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

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.ofbiz.core.entity.GenericValue;

import standin.data.HostData;

/** An issue of the host data; every getter reads the data, so changes show at once. */
public class HostIssue implements MutableIssue {

    private final HostData data;
    private final HostData.Issue issue;

    public HostIssue(HostData data, HostData.Issue issue) {
        this.data = data;
        this.issue = issue;
    }

    /** The issue's record in the host data (a HostIssue's own, else found by the issue's id). */
    static HostData.Issue record(HostData data, Issue issue) {
        return issue instanceof HostIssue ? ((HostIssue) issue).issue : data.issue(issue.getId());
    }

    public Long getId() {
        return issue.id;
    }

    public String getKey() {
        return issue.key;
    }

    public String getSummary() {
        return issue.summary;
    }

    public String getDescription() {
        return issue.description;
    }

    public String getEnvironment() {
        return issue.environment;
    }

    public Project getProjectObject() {
        return Values.project(data, data.project(issue.project));
    }

    public IssueType getIssueType() {
        HostData.Constant c = HostData.constant(data.issueTypes, issue.type);
        return c == null ? null : new Values.IssueTypeValue(c);
    }

    public Status getStatus() {
        HostData.Constant c = HostData.constant(data.statuses, issue.status);
        return c == null ? null : new Values.StatusValue(c);
    }

    public Priority getPriority() {
        HostData.Constant c = HostData.constant(data.priorities, issue.priority);
        return c == null ? null : new Values.PriorityValue(c);
    }

    public Resolution getResolution() {
        HostData.Constant c = HostData.constant(data.resolutions, issue.resolution);
        return c == null ? null : new Values.ResolutionValue(c);
    }

    public ApplicationUser getAssignee() {
        return Values.user(data, issue.assignee);
    }

    public ApplicationUser getReporter() {
        return Values.user(data, issue.reporter);
    }

    public ApplicationUser getCreator() {
        return Values.user(data, issue.creator == null ? issue.reporter : issue.creator);
    }

    public Timestamp getCreated() {
        return Values.time(issue.created);
    }

    public Timestamp getUpdated() {
        return Values.time(issue.updated == null ? issue.created : issue.updated);
    }

    public Timestamp getDueDate() {
        return Values.time(issue.due);
    }

    public Timestamp getResolutionDate() {
        return Values.time(issue.resolved);
    }

    public Long getOriginalEstimate() {
        return issue.originalEstimate;
    }

    public Long getEstimate() {
        return issue.remainingEstimate;
    }

    public Long getTimeSpent() {
        return issue.timeSpent;
    }

    public Long getVotes() {
        return issue.votes;
    }

    public Long getWatches() {
        return issue.watches;
    }

    public Long getSecurityLevelId() {
        return issue.securityLevel;
    }

    public Long getParentId() {
        HostData.Issue parent = data.issue(issue.parent);
        return parent == null ? null : parent.id;
    }

    public Issue getParentObject() {
        return Values.issue(data, data.issue(issue.parent));
    }

    public Collection<Issue> getSubTaskObjects() {
        return data.issues.stream().filter(i -> i.parent != null && i.parent.equalsIgnoreCase(issue.key))
                .map(i -> new HostIssue(data, i)).collect(Collectors.toList());
    }

    public Collection<Version> getAffectedVersions() {
        return names(issue.affectsVersions);
    }

    public Collection<Version> getFixVersions() {
        return names(issue.fixVersions);
    }

    public Collection<ProjectComponent> getComponents() {
        return names(issue.components);
    }

    public Collection<Attachment> getAttachments() {
        return issue.attachments.stream().map(a -> new Values.AttachmentValue(issue, a)).collect(Collectors.toList());
    }

    public Set<Label> getLabels() {
        return new LinkedHashSet<Label>(names(issue.labels));
    }

    public Object getCustomFieldValue(CustomField customField) {
        return customField == null ? null : customField.getValue(this);
    }

    public IssueRenderContext getIssueRenderContext() {
        return new IssueRenderContext(this);
    }

    public GenericValue getGenericValue() {
        HostData.Project project = data.project(issue.project);
        // The row holds only id, key, project id, summary, description, created and updated,
        // whereas Jira's issue row carries every column of the issue table.
        Map<String, Object> row = new HashMap<>();
        row.put("id", issue.id);
        row.put("key", issue.key);
        row.put("project", project == null ? null : project.id);
        row.put("summary", issue.summary);
        row.put("description", issue.description);
        row.put("created", getCreated());
        row.put("updated", getUpdated());
        return new GenericValue("Issue", row);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> names(List<String> names) {
        List<T> values = new ArrayList<>();
        for (String name : names) {
            values.add((T) new Values.NameValue(name));
        }
        return values;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Issue && issue.id != null && issue.id.equals(((Issue) o).getId());
    }

    @Override
    public int hashCode() {
        return issue.id == null ? 0 : issue.id.hashCode();
    }

    @Override
    public String toString() {
        return issue.key;
    }
}
