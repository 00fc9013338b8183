// Part of the stand-in for Jira: host implementation of ProjectManager, ProjectService, ProjectTypeManager, ProjectRoleManager, UserProjectHistoryManager and the avatars over the host data.
package standin.jira;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.avatar.AvatarManager;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.ServiceOutcomeImpl;
import com.atlassian.jira.bc.project.ProjectAction;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.event.ProjectCreatedEvent;
import com.atlassian.jira.event.ProjectDeletedEvent;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.type.ProjectType;
import com.atlassian.jira.project.type.ProjectTypeKey;
import com.atlassian.jira.project.type.ProjectTypeManager;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.UserProjectHistoryManager;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import io.atlassian.fugue.Option;

import standin.data.HostData;

/** Projects, their categories, types, roles and avatars; creating and deleting projects publishes Jira's events. */
public class Projects implements ProjectManager, ProjectService, ProjectTypeManager, ProjectRoleManager,
        UserProjectHistoryManager, AvatarManager, AvatarService {

    private final HostData data;
    private final EventPublisher eventPublisher;
    private final PermissionManager permissionManager;
    private final GlobalPermissionManager globalPermissionManager;
    private final ApplicationProperties applicationProperties;

    public Projects(HostData data, EventPublisher eventPublisher, PermissionManager permissionManager,
            GlobalPermissionManager globalPermissionManager, ApplicationProperties applicationProperties) {
        this.data = data;
        this.eventPublisher = eventPublisher;
        this.permissionManager = permissionManager;
        this.globalPermissionManager = globalPermissionManager;
        this.applicationProperties = applicationProperties;
        // as in Jira, there is always a default user and project avatar, and every project has an avatar
        for (String type : new String[] {"user", "project"}) {
            if (systemAvatar(type) == null) {
                HostData.Avatar avatar = new HostData.Avatar();
                avatar.id = data.avatars.stream().mapToLong(a -> a.id).max().orElse(10000L) + 1;
                avatar.type = type;
                avatar.fileName = "default" + type + ".png";
                data.avatars.add(avatar);
            }
        }
        Long projectAvatar = systemAvatar("project").id;
        data.projects.stream().filter(p -> p.avatarId == null).forEach(p -> p.avatarId = projectAvatar);
    }

    /** The first system avatar of the type (user or project); the constructor makes sure there is one. */
    private HostData.Avatar systemAvatar(String type) {
        return HostData.find(data.avatars, a -> a.system && type.equals(a.type));
    }

    private Project project(HostData.Project project) {
        return Values.project(data, project);
    }

    public Project getProjectObj(Long id) {
        return project(data.project(id));
    }

    /**
     * Only the current key is matched, and case-sensitively, so a project is not found by a key it
     * had before a key change, unlike Jira, which also looks up earlier keys;
     * getProjectByCurrentKey below therefore does the very same lookup.
     */
    public Project getProjectObjByKey(String key) {
        return project(HostData.find(data.projects, p -> p.key.equals(key)));
    }

    public Project getProjectObjByKeyIgnoreCase(String key) {
        return project(HostData.find(data.projects, p -> p.key.equalsIgnoreCase(key)));
    }

    public Project getProjectByCurrentKey(String key) {
        return getProjectObjByKey(key);
    }

    public Project getProjectByCurrentKeyIgnoreCase(String key) {
        return getProjectObjByKeyIgnoreCase(key);
    }

    public Project getProjectObjByName(String name) {
        return project(HostData.find(data.projects, p -> p.name.equalsIgnoreCase(name)));
    }

    /** All projects, by name. */
    public List<Project> getProjectObjects() {
        return data.projects.stream().sorted(Comparator.comparing((HostData.Project p) -> p.name.toLowerCase()))
                .map(this::project).collect(Collectors.toList());
    }

    public List<Project> getProjects() {
        return getProjectObjects();
    }

    public ProjectCategory getProjectCategoryObject(Long id) {
        HostData.Named category = HostData.named(data.projectCategories, id);
        return category == null ? null : new Values.Category(category);
    }

    public ProjectCategory getProjectCategoryObjectByName(String name) {
        HostData.Named category = HostData.find(data.projectCategories, c -> c.name.equalsIgnoreCase(name));
        return category == null ? null : new Values.Category(category);
    }

    /** The projects the user may browse or administer. */
    public ServiceOutcome<List<Project>> getAllProjects(ApplicationUser user) {
        return ServiceOutcomeImpl.ok(getProjectObjects().stream()
                .filter(p -> permissionManager.hasPermission(ProjectPermissions.BROWSE_PROJECTS, p, user)
                        || permissionManager.hasPermission(ProjectPermissions.ADMINISTER_PROJECTS, p, user))
                .collect(Collectors.toList()));
    }

    /** Jira administrators may delete an existing project. */
    public DeleteProjectValidationResult validateDeleteProject(ApplicationUser user, String key) {
        SimpleErrorCollection errors = new SimpleErrorCollection();
        Project project = getProjectObjByKey(key);
        if (!globalPermissionManager.hasPermission(GlobalPermissionKey.ADMINISTER, user)) {
            errors.addErrorMessage("You must have global administrator rights in order to delete a project.");
        } else if (project == null) {
            errors.addErrorMessage("No project could be found with key '" + key + "'.");
        }
        return new DeleteProjectValidationResult(errors, errors.hasAnyErrors() ? null : project);
    }

    /** Removes the project with its issues and their links, then publishes ProjectDeletedEvent. */
    public DeleteProjectResult deleteProject(ApplicationUser user, DeleteProjectValidationResult result) {
        if (result == null || !result.isValid() || result.getProject() == null) {
            return new DeleteProjectResult(result == null ? new SimpleErrorCollection() : result.getErrorCollection());
        }
        Project project = result.getProject();
        HostData.Project record = data.project(project.getId());
        SimpleErrorCollection errors = new SimpleErrorCollection();
        if (record == null) {
            errors.addErrorMessage("No project could be found with key '" + project.getKey() + "'.");
            return new DeleteProjectResult(errors);
        }
        List<String> keys = data.issues.stream().filter(i -> i.project.equalsIgnoreCase(record.key)).map(i -> i.key)
                .collect(Collectors.toList());
        data.links.removeIf(l -> keys.stream().anyMatch(k -> k.equalsIgnoreCase(l.source) || k.equalsIgnoreCase(l.destination)));
        data.issues.removeIf(i -> i.project.equalsIgnoreCase(record.key));
        data.projects.remove(record);
        eventPublisher.publish(new ProjectDeletedEvent(project));
        return new DeleteProjectResult(errors);
    }

    /** Adds the project (a new id unless given) and publishes ProjectCreatedEvent; for the host and tests. */
    public Project createProject(HostData.Project project) {
        if (project.key == null || data.project(project.key) != null) {
            throw new IllegalArgumentException("stand-in host: a project needs a new key: " + project.key);
        }
        project.id = project.id == null ? data.nextId() : project.id;
        project.name = project.name == null ? project.key : project.name;
        project.avatarId = project.avatarId == null ? systemAvatar("project").id : project.avatarId;
        data.projects.add(project);
        eventPublisher.publish(new ProjectCreatedEvent(project.id));
        return project(project);
    }

    public List<ProjectType> getAllProjectTypes() {
        return data.projectTypes.stream().map(Values.Type::new).collect(Collectors.toList());
    }

    public Option<ProjectType> getByKey(ProjectTypeKey key) {
        HostData.ProjectType type = key == null ? null : HostData.find(data.projectTypes, t -> t.key.equals(key.getKey()));
        return type == null ? Option.<ProjectType>none() : Option.<ProjectType>some(new Values.Type(type));
    }

    public Collection<ProjectRole> getProjectRoles() {
        return data.projectRoles.stream().map(Values.Role::new).collect(Collectors.toList());
    }

    public ProjectRole getProjectRole(Long id) {
        HostData.Named role = HostData.named(data.projectRoles, id);
        return role == null ? null : new Values.Role(role);
    }

    public boolean isUserInProjectRole(ApplicationUser user, ProjectRole projectRole, Project project) {
        return user != null && projectRole != null && project != null
                && Permissions.inRole(data, data.project(project.getId()), projectRole.getId(), user.getKey());
    }

    /** The user's recently viewed projects (host data) that the user may still browse. */
    public List<Project> getProjectHistoryWithPermissionChecks(ProjectAction projectAction, ApplicationUser user) {
        // projectAction is ignored here: every recent project is checked for BROWSE_PROJECTS only,
        // whereas Jira checks the permissions that the given action asks for.
        HostData.User record = user == null ? null : data.user(user.getKey());
        List<Project> projects = new ArrayList<>();
        for (String key : record == null ? new ArrayList<String>() : record.recentProjects) {
            Project project = project(data.project(key));
            if (project != null && permissionManager.hasPermission(ProjectPermissions.BROWSE_PROJECTS, project, user)) {
                projects.add(project);
            }
        }
        return projects;
    }

    public Avatar getById(Long avatarId) {
        HostData.Avatar avatar = avatarId == null ? null : HostData.find(data.avatars, a -> avatarId.equals(a.id));
        return avatar == null ? null : new Values.AvatarValue(avatar);
    }

    /** The user's avatar, else the first system user avatar. */
    public Avatar getAvatar(ApplicationUser remoteUser, ApplicationUser avatarUser) {
        HostData.User user = avatarUser == null ? null : data.user(avatarUser.getKey());
        Avatar avatar = user == null ? null : getById(user.avatarId);
        return avatar != null ? avatar : new Values.AvatarValue(systemAvatar("user"));
    }

    public URI getAvatarURL(ApplicationUser remoteUser, ApplicationUser avatarUser, Avatar.Size size) {
        return getAvatarAbsoluteURL(remoteUser, avatarUser, size);
    }

    public URI getAvatarAbsoluteURL(ApplicationUser remoteUser, ApplicationUser avatarUser, Avatar.Size size) {
        Avatar avatar = getAvatar(remoteUser, avatarUser);
        return URI.create(baseUrl() + "/secure/useravatar?size=" + param(size)
                + (avatarUser == null ? "" : "&ownerId=" + avatarUser.getKey())
                + (avatar == null ? "" : "&avatarId=" + avatar.getId()));
    }

    public URI getProjectAvatarAbsoluteURL(Project project, Avatar.Size size) {
        Avatar avatar = project.getAvatar();
        return URI.create(baseUrl() + "/secure/projectavatar?size=" + param(size) + "&pid=" + project.getId()
                + (avatar == null ? "" : "&avatarId=" + avatar.getId()));
    }

    private static String param(Avatar.Size size) {
        return (size == null ? Avatar.Size.defaultSize() : size).getParam();
    }

    private String baseUrl() {
        String baseUrl = applicationProperties.getString("jira.baseurl");
        return baseUrl == null ? "" : baseUrl;
    }
}
