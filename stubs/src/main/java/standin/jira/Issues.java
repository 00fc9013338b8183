// Part of the stand-in for Jira: host implementation of IssueManager and the issue services (attachments, comments, links, history, security levels, statuses, time tracking, indexing) over the host data.
package standin.jira;

import com.atlassian.dc.filestore.api.FileStore;
import com.atlassian.jira.bc.issue.comment.property.CommentPropertyService;
import com.atlassian.jira.bc.issue.link.RemoteIssueLinkService;
import com.atlassian.jira.config.StatusManager;
import com.atlassian.jira.config.util.AttachmentConfig;
import com.atlassian.jira.config.util.JiraHome;
import com.atlassian.jira.entity.property.EntityPropertyService;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.AttachmentManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.attachment.Attachment;
import com.atlassian.jira.issue.attachment.FileAttachments;
import com.atlassian.jira.issue.changehistory.ChangeHistoryItem;
import com.atlassian.jira.issue.changehistory.ChangeHistoryManager;
import com.atlassian.jira.issue.comments.Comment;
import com.atlassian.jira.issue.comments.CommentManager;
import com.atlassian.jira.issue.index.IssueIndexingParams;
import com.atlassian.jira.issue.index.IssueIndexingService;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.issue.link.LinkCollection;
import com.atlassian.jira.issue.security.IssueSecurityLevelManager;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.issue.util.AggregateTimeTrackingBean;
import com.atlassian.jira.issue.util.AggregateTimeTrackingCalculator;
import com.atlassian.jira.issue.util.AggregateTimeTrackingCalculatorFactory;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.io.InputStreamConsumer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.data.HostData;

/** Issues of the host data and what hangs on them. Reindexing records the issue ids (getReindexedIssueIds). */
public class Issues implements IssueManager, AttachmentManager, AttachmentConfig, CommentManager, CommentPropertyService,
        RemoteIssueLinkService, ChangeHistoryManager, IssueLinkManager, IssueLinkTypeManager, IssueSecurityLevelManager,
        StatusManager, AggregateTimeTrackingCalculatorFactory, IssueIndexingService {

    private final HostData data;
    private final JiraHome jiraHome;
    private final PermissionManager permissionManager;
    private final List<Long> reindexed = new CopyOnWriteArrayList<>();

    public Issues(HostData data, JiraHome jiraHome, PermissionManager permissionManager) {
        this.data = data;
        this.jiraHome = jiraHome;
        this.permissionManager = permissionManager;
    }

    private HostData.Issue record(Issue issue) {
        return issue == null ? null : HostIssue.record(data, issue);
    }

    public MutableIssue getIssueObject(Long id) {
        HostData.Issue issue = data.issue(id);
        return issue == null ? null : new HostIssue(data, issue);
    }

    public MutableIssue getIssueObject(String key) {
        HostData.Issue issue = key == null ? null : HostData.find(data.issues, i -> key.equalsIgnoreCase(i.key));
        return issue == null ? null : new HostIssue(data, issue);
    }

    public List<Issue> getIssueObjects(Collection<Long> ids) {
        return ids.stream().map(this::getIssueObject).filter(i -> i != null).collect(Collectors.toList());
    }

    public Collection<Long> getIssueIdsForProject(Long projectId) {
        HostData.Project project = data.project(projectId);
        return project == null ? Collections.emptyList() : data.issues.stream()
                .filter(i -> project.key.equalsIgnoreCase(i.project)).map(i -> i.id).collect(Collectors.toList());
    }

    public List<Attachment> getAttachments(Issue issue) {
        HostData.Issue record = record(issue);
        return record == null ? Collections.emptyList() : record.attachments.stream()
                .map(a -> new Values.AttachmentValue(record, a)).collect(Collectors.toList());
    }

    /** The file in the attachments folder (Jira's layout), else the attachment's inline content. */
    public <T> T streamAttachmentContent(Attachment attachment, InputStreamConsumer<T> consumer) throws IOException {
        Values.AttachmentValue value = (Values.AttachmentValue) attachment;
        HostData.Project project = data.project(value.issue.project);
        File file = new File(getAttachmentPath().get().getPathName(), (project == null ? value.issue.project : project.originalKey == null
                ? project.key : project.originalKey) + File.separator + FileAttachments.computeIssueBucketDir(value.issue.key)
                + File.separator + value.issue.key + File.separator + attachment.getId());
        if (!file.isFile() && value.attachment.content == null) {
            throw new IOException("stand-in host: no content for attachment " + attachment.getId() + " (" + file + ")");
        }
        try (InputStream in = file.isFile() ? new FileInputStream(file)
                : new ByteArrayInputStream(value.attachment.content.getBytes(StandardCharsets.UTF_8))) {
            return consumer.withInputStream(in);
        }
    }

    public Optional<FileStore.Path> getAttachmentPath() {
        File folder = data.attachmentsFolder != null ? new File(data.attachmentsFolder)
                : new File(jiraHome.getHomePath(), "data" + File.separator + "attachments");
        String path = folder.getAbsolutePath();
        return Optional.of(() -> path);
    }

    /** The comments the user may see (group and role restrictions), oldest first. */
    public List<Comment> getCommentsForUser(Issue issue, ApplicationUser user) {
        HostData.Issue record = record(issue);
        String userKey = user == null ? null : user.getKey();
        return record == null ? Collections.emptyList() : record.comments.stream()
                .filter(c -> (c.groupLevel == null || userKey != null && data.inGroup(userKey, c.groupLevel))
                        && (c.roleLevel == null || Permissions.inRole(data, data.project(record.project), c.roleLevel, userKey)))
                .sorted(Comparator.comparing((HostData.Comment c) -> c.created == null ? new Date(0) : c.created))
                .map(c -> new Values.CommentValue(data, c)).collect(Collectors.toList());
    }

    /**
     * The user argument is not used and a missing comment gives an empty result with no errors in
     * this stub, whereas Jira's service first checks that the user may see the comment and reports
     * failures in the result's error collection.
     */
    public EntityPropertyService.PropertyResult getProperty(ApplicationUser user, Long commentId, String propertyKey) {
        HostData.Comment comment = data.issues.stream().flatMap(i -> i.comments.stream())
                .filter(c -> c.id.equals(commentId)).findFirst().orElse(null);
        String value = comment == null ? null : comment.properties.get(propertyKey);
        return new EntityPropertyService.PropertyResult(null, value == null ? null : new Values.Property(value));
    }

    /**
     * The user is not checked in this stub, whereas Jira's service checks that the user may browse
     * the issue before listing its remote links.
     */
    public RemoteIssueLinkListResult getRemoteIssueLinksForIssue(ApplicationUser user, Issue issue) {
        HostData.Issue record = record(issue);
        return new RemoteIssueLinkListResult(null, record == null ? null
                : record.remoteLinks.stream().map(Values.RemoteLink::new).collect(Collectors.toList()));
    }

    public List<ChangeHistoryItem> getAllChangeItems(Issue issue) {
        HostData.Issue record = record(issue);
        HostData.Project project = record == null ? null : data.project(record.project);
        return record == null ? Collections.emptyList() : record.history.stream()
                .sorted(Comparator.comparing((HostData.Change c) -> c.created == null ? new Date(0) : c.created))
                .map(c -> {
                    HostData.User author = data.user(c.author);
                    return new ChangeHistoryItem(c.id, c.id, project == null ? null : project.id, record.id, record.key,
                            c.field, Values.time(c.created), c.from, c.fromText, c.to, c.toText,
                            author == null ? c.author : author.key, author == null ? c.author : author.name);
                }).collect(Collectors.toList());
    }

    /**
     * The user is not used and nothing is written to either issue's change history in this stub,
     * whereas Jira's manager records the new link as a change on both issues.
     */
    public void createIssueLink(Long sourceIssueId, Long destinationIssueId, Long issueLinkTypeId, Long sequence,
            ApplicationUser user) throws CreateException {
        HostData.Issue source = data.issue(sourceIssueId);
        HostData.Issue destination = data.issue(destinationIssueId);
        if (source == null || destination == null || data.linkType(issueLinkTypeId) == null) {
            throw new CreateException("stand-in host: no issue " + sourceIssueId + " or " + destinationIssueId + " or link type " + issueLinkTypeId);
        }
        HostData.Link link = new HostData.Link();
        link.id = data.nextId();
        link.source = source.key;
        link.destination = destination.key;
        link.type = issueLinkTypeId;
        link.sequence = sequence;
        data.links.add(link);
    }

    public List<IssueLink> getOutwardLinks(Long sourceIssueId) {
        return links(sourceIssueId, l -> l.source);
    }

    public List<IssueLink> getInwardLinks(Long destinationIssueId) {
        return links(destinationIssueId, l -> l.destination);
    }

    private List<IssueLink> links(Long issueId, Function<HostData.Link, String> end) {
        HostData.Issue issue = data.issue(issueId);
        return issue == null ? new ArrayList<>() : data.links.stream().filter(l -> issue.key.equalsIgnoreCase(end.apply(l)))
                .map(l -> new Values.LinkValue(data, l)).collect(Collectors.toList());
    }

    /** The issue's links to issues that the user may browse. */
    public LinkCollection getLinkCollection(Issue issue, ApplicationUser user) {
        Predicate<Issue> visible = i -> permissionManager.hasPermission(ProjectPermissions.BROWSE_PROJECTS, i, user);
        List<IssueLink> outward = getOutwardLinks(issue.getId()).stream().filter(l -> visible.test(l.getDestinationObject()))
                .collect(Collectors.toList());
        List<IssueLink> inward = getInwardLinks(issue.getId()).stream().filter(l -> visible.test(l.getSourceObject()))
                .collect(Collectors.toList());
        return new LinkCollection() {
            public Set<IssueLinkType> getLinkTypes() {
                return Stream.concat(outward.stream(), inward.stream()).map(IssueLink::getIssueLinkType)
                        .collect(Collectors.toCollection(LinkedHashSet::new));
            }

            public List<Issue> getAllIssues() {
                return Stream.concat(outward.stream().map(IssueLink::getDestinationObject), inward.stream().map(IssueLink::getSourceObject))
                        .filter(i -> i != null).collect(Collectors.toList());
            }
        };
    }

    public Collection<IssueLinkType> getIssueLinkTypesByInwardDescription(String inward) {
        return data.linkTypes.stream().filter(t -> t.inward.equalsIgnoreCase(inward)).map(Values.LinkTypeValue::new)
                .collect(Collectors.toList());
    }

    public Collection<IssueLinkType> getIssueLinkTypesByOutwardDescription(String outward) {
        return data.linkTypes.stream().filter(t -> t.outward.equalsIgnoreCase(outward)).map(Values.LinkTypeValue::new)
                .collect(Collectors.toList());
    }

    public String getIssueSecurityName(Long securityLevelId) {
        HostData.Named level = HostData.named(data.securityLevels, securityLevelId);
        return level == null ? null : level.name;
    }

    public Status getStatus(String id) {
        HostData.Constant status = id == null ? null : HostData.find(data.statuses, s -> id.equals(s.id));
        return status == null ? null : new Values.StatusValue(status);
    }

    /** Sums the issue's time tracking with its sub-tasks'. */
    public AggregateTimeTrackingCalculator getCalculator(Issue issue) {
        return i -> {
            List<Issue> all = new ArrayList<>(Collections.singletonList(i));
            all.addAll(i.getSubTaskObjects());
            return new AggregateTimeTrackingBean(sum(all, Issue::getOriginalEstimate), sum(all, Issue::getEstimate),
                    sum(all, Issue::getTimeSpent));
        };
    }

    private static Long sum(List<Issue> issues, Function<Issue, Long> value) {
        return issues.stream().map(value).filter(v -> v != null).reduce(Long::sum).orElse(null);
    }

    /** Records the ids; the stand-in host keeps no index. */
    public void reIndexIssueObjects(Collection<? extends Issue> issueObjects, IssueIndexingParams params, boolean updateReplicatedIndex) {
        issueObjects.forEach(i -> reindexed.add(i.getId()));
    }

    /** The ids of the issues reindexed so far, in order (for tests). */
    public List<Long> getReindexedIssueIds() {
        return reindexed;
    }
}
