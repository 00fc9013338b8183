// Part of the stand-in for Jira: host data (users, projects, issues, fields, filters, ...), read from JSON, kept in memory.
package standin.data;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The whole host data as one plain JSON document (see sample-data.json). Entities refer to each other by
 * key or name (users by name, projects and issues by key, constants by name), numbers are ids.
 * Lists are replaced by thread-safe copies on load, so the host may change them while plugins read.
 */
public class HostData {

    public static final String ADMINS = "jira-administrators";

    public List<User> users = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    /** Application key (e.g. jira-software) to the groups that use it. */
    public Map<String, List<String>> applicationRoles = new LinkedHashMap<>();
    /** Global permission key to the groups holding it; a key present here is a known permission type. */
    public Map<String, List<String>> globalPermissions = new LinkedHashMap<>();
    public List<Named> projectCategories = new ArrayList<>();
    public List<ProjectType> projectTypes = new ArrayList<>();
    public List<Named> projectRoles = new ArrayList<>();
    public List<PermissionScheme> permissionSchemes = new ArrayList<>();
    public List<Project> projects = new ArrayList<>();
    public List<Avatar> avatars = new ArrayList<>();
    public List<Constant> issueTypes = new ArrayList<>();
    public List<Constant> statuses = new ArrayList<>();
    public List<Constant> priorities = new ArrayList<>();
    public List<Constant> resolutions = new ArrayList<>();
    public List<Named> securityLevels = new ArrayList<>();
    public List<LinkType> linkTypes = new ArrayList<>();
    public List<CustomField> customFields = new ArrayList<>();
    public List<Issue> issues = new ArrayList<>();
    public List<Link> links = new ArrayList<>();
    public List<Filter> filters = new ArrayList<>();
    public List<Workflow> workflows = new ArrayList<>();
    public List<Dashboard> dashboards = new ArrayList<>();
    public Map<String, String> applicationProperties = new LinkedHashMap<>();
    /** Whether Jira runs on a Data Center licence (then the host holds one licence, for unlimited users). */
    public boolean dataCenter;
    /** Folder of attachment files (Jira layout PROJECT/bucket/ISSUE-KEY/id); default: jira-home/data/attachments. */
    public String attachmentsFolder;
    /** Data the third-party plugins' stand-ins answer from. */
    public List<Named> sprints = new ArrayList<>();
    public List<Named> organizations = new ArrayList<>();
    public List<RequestType> requestTypes = new ArrayList<>();
    /** Keys of third-party plugins not enabled (e.g. com.xpandit.plugins.xray): their fields' types are missing, as in Jira. */
    public List<String> absentPlugins = new CopyOnWriteArrayList<>();
    /** Next id handed out for created entities; raised on load above every id in the data. */
    public long nextId = 10000;

    public static class User {
        public Long id;
        public String key;
        public String name;
        public String displayName;
        public String email;
        public boolean active = true;
        public String locale;
        public Long avatarId;
        public Map<String, String> preferences = new ConcurrentHashMap<>();
        /** Issue navigator columns (field ids). */
        public List<String> columns = new ArrayList<>();
        /** Keys of the projects the user viewed last, newest first. */
        public List<String> recentProjects = new ArrayList<>();
    }

    public static class Group {
        public String name;
        public List<String> members = new ArrayList<>();
    }

    public static class Named {
        public Long id;
        public String name;
        public String description;
    }

    /** Issue type, status, priority or resolution (Jira gives these string ids). */
    public static class Constant {
        public String id;
        public String name;
        public String description;
        public boolean subtask;
    }

    public static class ProjectType {
        public String key;
        public String icon;
        public String descriptionI18nKey;
    }

    public static class PermissionScheme {
        public Long id;
        public String name;
        public List<Grant> grants = new ArrayList<>();
    }

    /** Grants a project permission to: group (parameter = group, none = anyone), user (user key), projectrole (role id), applicationRole, lead. */
    public static class Grant {
        public String permission;
        public String type;
        public String parameter;
    }

    public static class Project {
        public Long id;
        public String key;
        public String originalKey;
        public String name;
        public String lead;
        public String url;
        public String email;
        public String description;
        public Long categoryId;
        public String type = "business";
        public Long assigneeType = 2L;
        public Long avatarId;
        /** Permission scheme id; none: the first scheme. */
        public Long permissionScheme;
        /** Role name to the users and groups playing it in this project. */
        public Map<String, Actors> roles = new ConcurrentHashMap<>();
    }

    public static class Actors {
        public List<String> users = new ArrayList<>();
        public List<String> groups = new ArrayList<>();
    }

    public static class Avatar {
        public Long id;
        /** project, user or issuetype */
        public String type = "project";
        public String owner;
        public String fileName;
        public String contentType = "image/png";
        public boolean system = true;
    }

    public static class LinkType {
        public Long id;
        public String name;
        public String inward;
        public String outward;
    }

    public static class Link {
        public Long id;
        public String source;
        public String destination;
        public Long type;
        public Long sequence;
    }

    /**
     * A custom field. Its issue values are converted by valueType: text, number, long, date, user, users, group,
     * groups, option, options, cascading, issue, issues, project, versions, labels, strings, set, sprints,
     * organizations, requesttype, approvals, socoptions; none: by the type key for Jira's own types, else as read.
     */
    public static class CustomField {
        public Long id;
        public String name;
        public String description;
        public String typeKey;
        public String searcherKey;
        public String valueType;
        /** Template of a scripted field (e.g. textarea, float, datetime). */
        public String template;
        /** Project keys and issue type names the field applies to; empty: all. */
        public List<String> projects = new ArrayList<>();
        public List<String> issueTypes = new ArrayList<>();
        public List<Option> options = new CopyOnWriteArrayList<>();
        public boolean managed;
        public String accessLevel;
        public String source;
    }

    public static class Option {
        public Long id;
        public String value;
        public Long parentId;
        public Long sequence;
        public boolean disabled;
    }

    public static class Issue {
        public Long id;
        public String key;
        public String project;
        public String type;
        public String summary;
        public String description;
        public String environment;
        public String status;
        public String priority;
        public String resolution;
        public String reporter;
        public String assignee;
        public String creator;
        public Date created;
        public Date updated;
        public Date due;
        public Date resolved;
        public List<String> labels = new ArrayList<>();
        public List<String> components = new ArrayList<>();
        public List<String> fixVersions = new ArrayList<>();
        public List<String> affectsVersions = new ArrayList<>();
        public Long securityLevel;
        /** Key of the parent issue of a sub-task. */
        public String parent;
        /** Time tracking in seconds. */
        public Long originalEstimate;
        public Long remainingEstimate;
        public Long timeSpent;
        public Long votes = 0L;
        public Long watches = 0L;
        /** Raw values by custom field id ("customfield_10000"). */
        public Map<String, Object> customFields = new ConcurrentHashMap<>();
        public List<Comment> comments = new CopyOnWriteArrayList<>();
        public List<Attachment> attachments = new CopyOnWriteArrayList<>();
        public List<Change> history = new CopyOnWriteArrayList<>();
        public List<String> remoteLinks = new ArrayList<>();
        public List<Sla> sla = new ArrayList<>();
    }

    public static class Comment {
        public Long id;
        public String author;
        public String body;
        public Date created;
        public Date updated;
        public String groupLevel;
        public Long roleLevel;
        public Map<String, String> properties = new LinkedHashMap<>();
    }

    /** An attachment; its bytes are the file in the attachments folder, else the inline content. */
    public static class Attachment {
        public Long id;
        public String filename;
        public String mimetype = "text/plain";
        public String author;
        public Date created;
        public String content;
    }

    /** One changed field of an issue (from/to raw values such as status ids, with their texts). */
    public static class Change {
        public Long id;
        public Date created;
        public String author;
        public String field;
        public String from;
        public String fromText;
        public String to;
        public String toText;
    }

    /** A service level of an issue: remaining time in milliseconds, ongoing unless completed. */
    public static class Sla {
        public String name;
        public Long remaining;
        public boolean completed;
    }

    public static class Filter {
        public Long id;
        public String name;
        public String description;
        public String owner;
        public String jql = "";
        /** Shared filters are visible to everyone, others to their owner only. */
        public boolean shared;
        public List<String> favourites = new ArrayList<>();
        public List<String> columns = new ArrayList<>();
    }

    public static class Workflow {
        public String name;
        public List<Action> actions = new ArrayList<>();
    }

    /** A transition: the args of its conditions and validators (e.g. "class.name"). */
    public static class Action {
        public Long id;
        public String name;
        public List<Map<String, Object>> conditions = new ArrayList<>();
        public List<Map<String, Object>> validators = new ArrayList<>();
    }

    public static class Dashboard {
        public Long id;
        public String name;
        public String owner;
        public List<Gadget> gadgets = new ArrayList<>();
    }

    public static class Gadget {
        public String uri;
        public Map<String, String> prefs = new LinkedHashMap<>();
    }

    public static class RequestType {
        public Long id;
        public String key;
        public String name;
    }

    public static HostData load(File file) throws IOException {
        return new ObjectMapper().readValue(file, HostData.class).prepare();
    }

    public static HostData load(InputStream in) throws IOException {
        return new ObjectMapper().readValue(in, HostData.class).prepare();
    }

    private HostData prepare() {
        if (group(ADMINS) == null) {
            Group admins = new Group();
            admins.name = ADMINS;
            groups.add(admins);
        }
        List<String> admin = globalPermissions.computeIfAbsent("ADMINISTER", k -> new ArrayList<>());
        if (!admin.contains(ADMINS)) {
            admin.add(ADMINS);
        }
        globalPermissions.replaceAll((k, v) -> new CopyOnWriteArrayList<>(v));
        globalPermissions = new ConcurrentHashMap<>(globalPermissions);
        for (User user : users) {
            user.key = user.key == null ? user.name : user.key;
            user.id = user.id == null ? 10000L + users.indexOf(user) : user.id;
        }
        for (Group group : groups) {
            group.members = new CopyOnWriteArrayList<>(group.members);
        }
        for (PermissionScheme scheme : permissionSchemes) {
            scheme.grants = new CopyOnWriteArrayList<>(scheme.grants);
        }
        users = new CopyOnWriteArrayList<>(users);
        groups = new CopyOnWriteArrayList<>(groups);
        projects = new CopyOnWriteArrayList<>(projects);
        customFields = new CopyOnWriteArrayList<>(customFields);
        issues = new CopyOnWriteArrayList<>(issues);
        links = new CopyOnWriteArrayList<>(links);
        filters = new CopyOnWriteArrayList<>(filters);
        applicationProperties = new ConcurrentHashMap<>(applicationProperties);
        List<Long> ids = new ArrayList<>();
        projects.forEach(p -> ids.add(p.id));
        links.forEach(l -> ids.add(l.id));
        filters.forEach(f -> ids.add(f.id));
        customFields.forEach(f -> {
            ids.add(f.id);
            f.options.forEach(o -> ids.add(o.id));
        });
        issues.forEach(i -> {
            ids.add(i.id);
            i.comments.forEach(c -> ids.add(c.id));
            i.attachments.forEach(a -> ids.add(a.id));
            i.history.forEach(c -> ids.add(c.id));
        });
        ids.stream().filter(id -> id != null && id >= nextId).forEach(id -> nextId = id + 1);
        return this;
    }

    /** Makes a global permission known (a plugin's own, declared in its descriptor), held by no group yet. */
    public void declareGlobalPermission(String key) {
        globalPermissions.putIfAbsent(key, new CopyOnWriteArrayList<>());
    }

    public synchronized long nextId() {
        return nextId++;
    }

    public static <T> T find(Collection<T> items, Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    /** A user by name (ignoring case) or key. */
    public User user(String nameOrKey) {
        if (nameOrKey == null) {
            return null;
        }
        User user = find(users, u -> nameOrKey.equalsIgnoreCase(u.name));
        return user != null ? user : find(users, u -> nameOrKey.equals(u.key));
    }

    /** Whether the name or key names the user with that key. */
    public boolean isUser(String nameOrKey, String userKey) {
        User user = user(nameOrKey);
        return user != null && user.key.equals(userKey);
    }

    public Group group(String name) {
        return name == null ? null : find(groups, g -> name.equalsIgnoreCase(g.name));
    }

    /** Whether the user (name or key) is a member of the group. */
    public boolean inGroup(String user, String group) {
        User u = user(user);
        Group g = group(group);
        return u != null && g != null && g.members.stream().anyMatch(m -> m.equalsIgnoreCase(u.name) || m.equals(u.key));
    }

    /** A project by key (ignoring case) or id. */
    public Project project(String keyOrId) {
        if (keyOrId == null) {
            return null;
        }
        Project project = find(projects, p -> keyOrId.equalsIgnoreCase(p.key));
        return project != null ? project : find(projects, p -> keyOrId.equals(String.valueOf(p.id)));
    }

    public Project project(Long id) {
        return id == null ? null : find(projects, p -> id.equals(p.id));
    }

    /** An issue by key (ignoring case) or id. */
    public Issue issue(String keyOrId) {
        if (keyOrId == null) {
            return null;
        }
        Issue issue = find(issues, i -> keyOrId.equalsIgnoreCase(i.key));
        return issue != null ? issue : find(issues, i -> keyOrId.equals(String.valueOf(i.id)));
    }

    public Issue issue(Long id) {
        return id == null ? null : find(issues, i -> id.equals(i.id));
    }

    public CustomField customField(Long id) {
        return id == null ? null : find(customFields, f -> id.equals(f.id));
    }

    public LinkType linkType(Long id) {
        return id == null ? null : find(linkTypes, t -> id.equals(t.id));
    }

    /** A constant of the list by id or name (ignoring case). */
    public static Constant constant(List<Constant> list, String idOrName) {
        if (idOrName == null) {
            return null;
        }
        Constant constant = find(list, c -> idOrName.equals(c.id));
        return constant != null ? constant : find(list, c -> idOrName.equalsIgnoreCase(c.name));
    }

    public static Named named(List<Named> list, Long id) {
        return id == null ? null : find(list, n -> id.equals(n.id));
    }

    public boolean isAdmin(String user) {
        return inGroup(user, ADMINS);
    }
}
