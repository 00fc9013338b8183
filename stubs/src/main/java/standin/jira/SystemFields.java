// Part of the stand-in for Jira: host implementation of Jira's system fields (Field); the exporter tells them apart by class name.
package standin.jira;

import com.atlassian.jira.issue.fields.Field;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The navigable system fields, one class each, named as Jira names them. */
public abstract class SystemFields implements Field {

    private final String id;
    private final String name;

    SystemFields(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getNameKey() {
        return "issue.field." + id.toLowerCase();
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Field && id.equals(((Field) o).getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }

    /** All system fields, in Jira's default column order first. */
    public static final List<Field> ALL = Collections.unmodifiableList(Arrays.<Field>asList(            new IssueTypeSystemField(),
            new KeySystemField(),
            new SummarySystemField(),
            new AssigneeSystemField(),
            new ReporterSystemField(),
            new PrioritySystemField(),
            new StatusSystemField(),
            new ResolutionSystemField(),
            new CreatedSystemField(),
            new UpdatedSystemField(),
            new DueDateSystemField(),
            new ProjectSystemField(),
            new DescriptionSystemField(),
            new EnvironmentSystemField(),
            new CreatorSystemField(),
            new ResolutionDateSystemField(),
            new AffectedVersionsSystemField(),
            new FixVersionsSystemField(),
            new ComponentsSystemField(),
            new LabelsSystemField(),
            new OriginalEstimateSystemField(),
            new TimeEstimateSystemField(),
            new TimeSpentSystemField(),
            new AggregateOriginalEstimateSystemField(),
            new AggregateEstimateSystemField(),
            new AggregateTimeSpentSystemField(),
            new WorkRatioSystemField(),
            new ProgressBarSystemField(),
            new AggregateProgressBarSystemField(),
            new WatchesSystemField(),
            new VotesSystemField(),
            new AttachmentSystemField(),
            new ThumbnailSystemField(),
            new ParentSystemField(),
            new IssueLinksSystemField(),
            new SubTaskSystemField(),
            new RemoteLinkSystemField(),
            new SecurityLevelSystemField(),
            new LastViewedSystemField()));

    /**
     * Each name here is a fixed English string and getName returns it as given, whereas Jira's
     * getName translates the field's name key for the current user's locale.
     */
    public static class IssueTypeSystemField extends SystemFields { public IssueTypeSystemField() { super("issuetype", "Issue Type"); } }
    public static class KeySystemField extends SystemFields { public KeySystemField() { super("issuekey", "Key"); } }
    public static class SummarySystemField extends SystemFields { public SummarySystemField() { super("summary", "Summary"); } }
    public static class AssigneeSystemField extends SystemFields { public AssigneeSystemField() { super("assignee", "Assignee"); } }
    public static class ReporterSystemField extends SystemFields { public ReporterSystemField() { super("reporter", "Reporter"); } }
    public static class PrioritySystemField extends SystemFields { public PrioritySystemField() { super("priority", "Priority"); } }
    public static class StatusSystemField extends SystemFields { public StatusSystemField() { super("status", "Status"); } }
    public static class ResolutionSystemField extends SystemFields { public ResolutionSystemField() { super("resolution", "Resolution"); } }
    public static class CreatedSystemField extends SystemFields { public CreatedSystemField() { super("created", "Created"); } }
    public static class UpdatedSystemField extends SystemFields { public UpdatedSystemField() { super("updated", "Updated"); } }
    public static class DueDateSystemField extends SystemFields { public DueDateSystemField() { super("duedate", "Due Date"); } }
    public static class ProjectSystemField extends SystemFields { public ProjectSystemField() { super("project", "Project"); } }
    public static class DescriptionSystemField extends SystemFields { public DescriptionSystemField() { super("description", "Description"); } }
    public static class EnvironmentSystemField extends SystemFields { public EnvironmentSystemField() { super("environment", "Environment"); } }
    public static class CreatorSystemField extends SystemFields { public CreatorSystemField() { super("creator", "Creator"); } }
    public static class ResolutionDateSystemField extends SystemFields { public ResolutionDateSystemField() { super("resolutiondate", "Resolved"); } }
    public static class AffectedVersionsSystemField extends SystemFields { public AffectedVersionsSystemField() { super("versions", "Affects Version/s"); } }
    public static class FixVersionsSystemField extends SystemFields { public FixVersionsSystemField() { super("fixVersions", "Fix Version/s"); } }
    public static class ComponentsSystemField extends SystemFields { public ComponentsSystemField() { super("components", "Component/s"); } }
    public static class LabelsSystemField extends SystemFields { public LabelsSystemField() { super("labels", "Labels"); } }
    public static class OriginalEstimateSystemField extends SystemFields { public OriginalEstimateSystemField() { super("timeoriginalestimate", "Original Estimate"); } }
    public static class TimeEstimateSystemField extends SystemFields { public TimeEstimateSystemField() { super("timeestimate", "Remaining Estimate"); } }
    public static class TimeSpentSystemField extends SystemFields { public TimeSpentSystemField() { super("timespent", "Time Spent"); } }
    public static class AggregateOriginalEstimateSystemField extends SystemFields { public AggregateOriginalEstimateSystemField() { super("aggregatetimeoriginalestimate", "Σ Original Estimate"); } }
    public static class AggregateEstimateSystemField extends SystemFields { public AggregateEstimateSystemField() { super("aggregatetimeestimate", "Σ Remaining Estimate"); } }
    public static class AggregateTimeSpentSystemField extends SystemFields { public AggregateTimeSpentSystemField() { super("aggregatetimespent", "Σ Time Spent"); } }
    public static class WorkRatioSystemField extends SystemFields { public WorkRatioSystemField() { super("workratio", "Work Ratio"); } }
    public static class ProgressBarSystemField extends SystemFields { public ProgressBarSystemField() { super("progress", "Progress"); } }
    public static class AggregateProgressBarSystemField extends SystemFields { public AggregateProgressBarSystemField() { super("aggregateprogress", "Σ Progress"); } }
    public static class WatchesSystemField extends SystemFields { public WatchesSystemField() { super("watches", "Watchers"); } }
    public static class VotesSystemField extends SystemFields { public VotesSystemField() { super("votes", "Votes"); } }
    public static class AttachmentSystemField extends SystemFields { public AttachmentSystemField() { super("attachment", "Attachments"); } }
    public static class ThumbnailSystemField extends SystemFields { public ThumbnailSystemField() { super("thumbnail", "Images"); } }
    public static class ParentSystemField extends SystemFields { public ParentSystemField() { super("parent", "Parent"); } }
    public static class IssueLinksSystemField extends SystemFields { public IssueLinksSystemField() { super("issuelinks", "Linked Issues"); } }
    public static class SubTaskSystemField extends SystemFields { public SubTaskSystemField() { super("subtasks", "Sub-Tasks"); } }
    public static class RemoteLinkSystemField extends SystemFields { public RemoteLinkSystemField() { super("remotelinks", "Remote Links"); } }
    public static class SecurityLevelSystemField extends SystemFields { public SecurityLevelSystemField() { super("security", "Security Level"); } }
    public static class LastViewedSystemField extends SystemFields { public LastViewedSystemField() { super("lastViewed", "Last Viewed"); } }
}
