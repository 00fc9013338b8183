// Part of the stand-in for Jira: host implementation of the value objects (users, projects, constants, comments, ...) over the host data.
package standin.jira;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.crowd.embedded.impl.ImmutableGroup;
import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.entity.property.EntityProperty;
import com.atlassian.jira.icon.IconType;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.attachment.Attachment;
import com.atlassian.jira.issue.comments.Comment;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.label.Label;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.RemoteIssueLink;
import com.atlassian.jira.issue.priority.Priority;
import com.atlassian.jira.issue.resolution.Resolution;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.project.ProjectImpl;
import com.atlassian.jira.project.type.ProjectType;
import com.atlassian.jira.project.type.ProjectTypeKey;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.query.QueryImpl;
import com.atlassian.servicedesk.api.approval.Approval;
import com.atlassian.servicedesk.api.approval.ApprovalDecision;
import com.atlassian.servicedesk.api.approval.ApprovalDecisionType;
import com.atlassian.servicedesk.api.approval.Approver;
import com.atlassian.servicedesk.api.organization.CustomerOrganization;
import com.atlassian.servicedesk.api.requesttype.RequestType;
import com.atlassian.servicedesk.api.util.paging.PagedResponse;
import com.keplerrominfo.jira.plugins.keplercf.smartselect.optionscf.customfield.SocOption;

import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.ofbiz.core.entity.GenericValue;

import standin.data.HostData;

/** Read-only views of host data records as the Jira API types, and small value objects. */
public final class Values {

    private Values() {
    }

    static Timestamp time(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }

    /** The user with that name or key, or null. */
    public static ApplicationUser user(HostData data, String nameOrKey) {
        HostData.User user = data.user(nameOrKey);
        return user == null ? null : new User(user);
    }

    public static Group group(HostData data, String name) {
        HostData.Group group = data.group(name);
        return group == null ? null : new ImmutableGroup(group.name);
    }

    /** A project as Jira's ProjectImpl over its entity row. */
    public static Project project(HostData data, HostData.Project p) {
        if (p == null) {
            return null;
        }
        HostData.User lead = data.user(p.lead);
        Map<String, Object> row = new HashMap<>();
        row.put("id", p.id);
        row.put("key", p.key);
        row.put("name", p.name);
        row.put("url", p.url);
        row.put("email", p.email);
        row.put("description", p.description);
        row.put("assigneetype", p.assigneeType);
        row.put("projecttype", p.type);
        row.put("category", p.categoryId);
        row.put("avatar", p.avatarId);
        row.put("lead", lead == null ? p.lead : lead.key);
        row.put("originalkey", p.originalKey == null ? p.key : p.originalKey);
        return new ProjectImpl(new GenericValue("Project", row));
    }

    public static Issue issue(HostData data, HostData.Issue issue) {
        return issue == null ? null : new HostIssue(data, issue);
    }

    public static class User implements ApplicationUser {
        private final HostData.User user;

        public User(HostData.User user) {
            this.user = user;
        }

        public String getKey() {
            return user.key;
        }

        public String getUsername() {
            return user.name;
        }

        public String getName() {
            return user.name;
        }

        /**
         * Fixed at 1 in this stub for every user, whereas Jira returns the id of the directory
         * that actually holds the user.
         */
        public long getDirectoryId() {
            return 1L;
        }

        public boolean isActive() {
            return user.active;
        }

        public String getEmailAddress() {
            return user.email;
        }

        public String getDisplayName() {
            return user.displayName == null ? user.name : user.displayName;
        }

        public com.atlassian.crowd.embedded.api.User getDirectoryUser() {
            return new DirectoryUser(user);
        }

        public Long getId() {
            return user.id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ApplicationUser && user.key.equals(((ApplicationUser) o).getKey());
        }

        @Override
        public int hashCode() {
            return user.key.hashCode();
        }

        @Override
        public String toString() {
            return user.name + "(" + user.key + ")";
        }
    }

    /** A user as the user directory holds it. */
    public static class DirectoryUser implements com.atlassian.crowd.embedded.api.User {
        private final HostData.User user;

        public DirectoryUser(HostData.User user) {
            this.user = user;
        }

        public String getName() {
            return user.name;
        }

        public String getDisplayName() {
            return user.displayName == null ? user.name : user.displayName;
        }

        public String getEmailAddress() {
            return user.email;
        }

        public boolean isActive() {
            return user.active;
        }

        /**
         * Fixed at 1 in this stub, whereas Jira's directory user reports the id of the directory
         * it came from.
         */
        public long getDirectoryId() {
            return 1L;
        }
    }

    public static class Category implements ProjectCategory {
        private final HostData.Named category;

        public Category(HostData.Named category) {
            this.category = category;
        }

        public Long getId() {
            return category.id;
        }

        public String getName() {
            return category.name;
        }

        public String getDescription() {
            return category.description;
        }
    }

    public static class Role implements ProjectRole {
        private final HostData.Named role;

        public Role(HostData.Named role) {
            this.role = role;
        }

        public Long getId() {
            return role.id;
        }

        public String getName() {
            return role.name;
        }

        public String getDescription() {
            return role.description;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ProjectRole && Objects.equals(role.id, ((ProjectRole) o).getId());
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(role.id);
        }
    }

    public static class Type implements ProjectType {
        private final HostData.ProjectType type;

        public Type(HostData.ProjectType type) {
            this.type = type;
        }

        public ProjectTypeKey getKey() {
            return new ProjectTypeKey(type.key);
        }

        public String getDescriptionI18nKey() {
            return type.descriptionI18nKey == null ? "jira.project.type." + type.key + ".description" : type.descriptionI18nKey;
        }

        public String getIcon() {
            return type.icon;
        }
    }

    /** Base of issue types, statuses, priorities and resolutions. */
    abstract static class ConstantValue {
        final HostData.Constant constant;

        ConstantValue(HostData.Constant constant) {
            this.constant = constant;
        }

        public String getId() {
            return constant.id;
        }

        public String getName() {
            return constant.name;
        }

        /**
         * The I18nHelper argument is ignored and the stored name is returned untranslated, whereas
         * Jira translates the constant's name through the given helper.
         */
        public String getNameTranslation(I18nHelper i18n) {
            return constant.name;
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && Objects.equals(constant.id, ((ConstantValue) o).constant.id);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(constant.id);
        }

        @Override
        public String toString() {
            return constant.name;
        }
    }

    public static class IssueTypeValue extends ConstantValue implements IssueType {
        public IssueTypeValue(HostData.Constant constant) {
            super(constant);
        }
    }

    public static class StatusValue extends ConstantValue implements Status {
        public StatusValue(HostData.Constant constant) {
            super(constant);
        }
    }

    public static class PriorityValue extends ConstantValue implements Priority {
        public PriorityValue(HostData.Constant constant) {
            super(constant);
        }
    }

    public static class ResolutionValue extends ConstantValue implements Resolution {
        public ResolutionValue(HostData.Constant constant) {
            super(constant);
        }
    }

    /** A label, version or component: just a name. */
    public static class NameValue implements Label, Version, ProjectComponent {
        private final String name;

        public NameValue(String name) {
            this.name = name;
        }

        public String getLabel() {
            return name;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NameValue && name.equals(((NameValue) o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The kind of owner an avatar has (project, user, issuetype). */
    public static class Icon implements IconType {
        private final String key;

        public Icon(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    public static class AvatarValue implements Avatar {
        private final HostData.Avatar avatar;

        public AvatarValue(HostData.Avatar avatar) {
            this.avatar = avatar;
        }

        public Long getId() {
            return avatar.id;
        }

        public Type getAvatarType() {
            return Type.valueOf(avatar.type.toUpperCase());
        }

        public IconType getIconType() {
            return new Icon(avatar.type);
        }

        public String getFileName() {
            return avatar.fileName;
        }

        public String getContentType() {
            return avatar.contentType;
        }

        public String getOwner() {
            return avatar.owner;
        }

        public boolean isSystemAvatar() {
            return avatar.system;
        }
    }

    public static class CommentValue implements Comment {
        private final HostData data;
        private final HostData.Comment comment;

        public CommentValue(HostData data, HostData.Comment comment) {
            this.data = data;
            this.comment = comment;
        }

        public Long getId() {
            return comment.id;
        }

        public String getBody() {
            return comment.body;
        }

        public ApplicationUser getAuthorApplicationUser() {
            return user(data, comment.author);
        }

        public Date getUpdated() {
            return comment.updated == null ? comment.created : comment.updated;
        }

        public String getGroupLevel() {
            return comment.groupLevel;
        }

        public Long getRoleLevel() {
            return comment.roleLevel;
        }
    }

    public static class AttachmentValue implements Attachment {
        final HostData.Attachment attachment;
        final HostData.Issue issue;

        public AttachmentValue(HostData.Issue issue, HostData.Attachment attachment) {
            this.issue = issue;
            this.attachment = attachment;
        }

        public Long getId() {
            return attachment.id;
        }

        public String getFilename() {
            return attachment.filename;
        }

        public String getMimetype() {
            return attachment.mimetype;
        }
    }

    public static class LinkTypeValue implements IssueLinkType {
        final HostData.LinkType type;

        public LinkTypeValue(HostData.LinkType type) {
            this.type = type;
        }

        public String getName() {
            return type.name;
        }

        public String getInward() {
            return type.inward;
        }

        public String getOutward() {
            return type.outward;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LinkTypeValue && Objects.equals(type.id, ((LinkTypeValue) o).type.id);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(type.id);
        }
    }

    public static class LinkValue implements IssueLink {
        private final HostData data;
        private final HostData.Link link;

        public LinkValue(HostData data, HostData.Link link) {
            this.data = data;
            this.link = link;
        }

        public Issue getSourceObject() {
            return issue(data, data.issue(link.source));
        }

        public Issue getDestinationObject() {
            return issue(data, data.issue(link.destination));
        }

        public IssueLinkType getIssueLinkType() {
            HostData.LinkType type = data.linkType(link.type);
            return type == null ? null : new LinkTypeValue(type);
        }
    }

    public static class RemoteLink implements RemoteIssueLink {
        private final String url;

        public RemoteLink(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Property implements EntityProperty {
        private final String value;

        public Property(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** A saved filter. */
    public static class Filter implements SearchRequest {
        final HostData.Filter filter;

        public Filter(HostData.Filter filter) {
            this.filter = filter;
        }

        public Long getId() {
            return filter.id;
        }

        public String getName() {
            return filter.name;
        }

        /**
         * The query carries only the JQL text, with a null where clause, whereas a filter loaded
         * by Jira carries its parsed where clause as well.
         */
        public QueryImpl getQuery() {
            return new QueryImpl(null, filter.jql == null ? "" : filter.jql);
        }
    }

    /** A sprint of the agile board plugin, read by reflection (getId, getName). */
    public static class Sprint {
        private final HostData.Named sprint;

        public Sprint(HostData.Named sprint) {
            this.sprint = sprint;
        }

        public Long getId() {
            return sprint.id;
        }

        public String getName() {
            return sprint.name;
        }
    }

    public static class Organization implements CustomerOrganization {
        private final HostData.Named organization;

        public Organization(HostData.Named organization) {
            this.organization = organization;
        }

        public Long getId() {
            return organization.id;
        }

        public String getName() {
            return organization.name;
        }

        @Override
        public String toString() {
            return organization.name;
        }
    }

    public static class RequestTypeValue implements RequestType {
        private final HostData.RequestType type;

        public RequestTypeValue(HostData.RequestType type) {
            this.type = type;
        }

        public String getName() {
            return type.name;
        }

        public String getRequestTypeKey() {
            return type.key;
        }

        @Override
        public String toString() {
            return type.key;
        }
    }

    /** A service desk request's approvals, read by reflection (getApprovals). */
    public static class Approvals {
        private final List<Approval> approvals;

        public Approvals(List<Approval> approvals) {
            this.approvals = approvals;
        }

        public List<Approval> getApprovals() {
            return approvals;
        }
    }

    public enum Decision implements ApprovalDecisionType {
        APPROVED, REJECTED
    }

    public static class ApprovalValue implements Approval {
        private final String statusId;
        private final Instant created;
        private final ApprovalDecision decision;
        final List<Approver> approvers = new ArrayList<>();

        public ApprovalValue(String statusId, Instant created, Decision decision, Instant completed) {
            this.statusId = statusId;
            this.created = created;
            this.decision = decision == null ? null : new ApprovalDecision() {
                public ApprovalDecisionType getDecision() {
                    return decision;
                }

                public Instant getCompletedDate() {
                    return completed == null ? created : completed;
                }
            };
        }

        public String getStatusId() {
            return statusId;
        }

        public Instant getCreatedDate() {
            return created;
        }

        public Optional<ApprovalDecision> getDecision() {
            return Optional.ofNullable(decision);
        }
    }

    public static class ApproverValue implements Approver {
        private final ApplicationUser user;
        private final Decision decision;

        public ApproverValue(ApplicationUser user, Decision decision) {
            this.user = user;
            this.decision = decision;
        }

        public ApplicationUser getApproverUser() {
            return user;
        }

        public Optional<ApprovalDecisionType> getApproverDecision() {
            return Optional.ofNullable(decision);
        }
    }

    /** An option of a third-party select field, read by reflection (getLabel). */
    public static class LabelledOption implements SocOption {
        private final String label;

        public LabelledOption(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static class Paged<T> implements PagedResponse<T> {
        private final List<T> results;

        public Paged(List<T> results) {
            this.results = results;
        }

        public List<T> getResults() {
            return results;
        }
    }
}
