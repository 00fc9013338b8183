// Part of the stand-in for Jira: host implementation of PermissionManager, GlobalPermissionManager, SchemeManager and PermissionSchemeManager over the host data.
package standin.jira;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.permission.PermissionSchemeEntry;
import com.atlassian.jira.permission.PermissionSchemeManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jira.scheme.SchemeEntity;
import com.atlassian.jira.scheme.SchemeManager;
import com.atlassian.jira.security.GlobalPermissionEntry;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.plugin.ProjectPermissionKey;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import io.atlassian.fugue.Option;

import org.ofbiz.core.entity.GenericValue;

import standin.data.HostData;

/**
 * Project permissions as the project's permission scheme grants them (group, user, projectrole, applicationRole,
 * lead, anyone); global permissions as groups hold them, with jira-administrators holding every one.
 */
public class Permissions implements PermissionManager, GlobalPermissionManager, SchemeManager, PermissionSchemeManager {

    private final HostData data;

    public Permissions(HostData data) {
        this.data = data;
    }

    public boolean hasPermission(ProjectPermissionKey key, Project project, ApplicationUser user) {
        HostData.Project p = project == null ? null : data.project(project.getId());
        HostData.PermissionScheme scheme = p == null ? null : scheme(p);
        String userKey = user == null ? null : user.getKey();
        return scheme != null && scheme.grants.stream()
                .anyMatch(g -> key.permissionKey().equals(g.permission) && grants(g, p, userKey));
    }

    public boolean hasPermission(ProjectPermissionKey key, Issue issue, ApplicationUser user) {
        return issue != null && hasPermission(key, issue.getProjectObject(), user);
    }

    public Collection<Project> getProjects(ProjectPermissionKey key, ApplicationUser user) {
        return data.projects.stream().map(p -> Values.project(data, p))
                .filter(p -> hasPermission(key, p, user)).collect(Collectors.toList());
    }

    private HostData.PermissionScheme scheme(HostData.Project project) {
        HostData.PermissionScheme scheme = schemeById(project.permissionScheme);
        return scheme != null || data.permissionSchemes.isEmpty() ? scheme : data.permissionSchemes.get(0);
    }

    private HostData.PermissionScheme schemeById(Long id) {
        return id == null ? null : HostData.find(data.permissionSchemes, s -> id.equals(s.id));
    }

    private boolean grants(HostData.Grant grant, HostData.Project project, String userKey) {
        HostData.User user = data.user(userKey);
        if ("anyone".equals(grant.type) || "group".equals(grant.type) && grant.parameter == null) {
            return true;
        }
        if (user == null || !user.active) {
            return false;
        }
        switch (grant.type) {
            case "group":
                return data.inGroup(user.key, grant.parameter);
            case "user":
                return user.key.equals(grant.parameter) || user.name.equalsIgnoreCase(grant.parameter);
            case "projectrole":
                return inRole(data, project, Long.valueOf(grant.parameter), user.key);
            case "lead":
                return data.isUser(project.lead, user.key);
            case "applicationRole":
                return data.applicationRoles.entrySet().stream()
                        .filter(e -> grant.parameter == null || grant.parameter.equals(e.getKey()))
                        .anyMatch(e -> e.getValue().stream().anyMatch(g -> data.inGroup(user.key, g)));
            default:
                return false;
        }
    }

    /** Whether the user plays the role in the project, in person or through a group. */
    static boolean inRole(HostData data, HostData.Project project, Long roleId, String userKey) {
        HostData.Named role = HostData.named(data.projectRoles, roleId);
        HostData.Actors actors = role == null || project == null ? null : project.roles.get(role.name);
        HostData.User user = data.user(userKey);
        return actors != null && user != null && (actors.users.stream().anyMatch(u -> data.isUser(u, user.key))
                || actors.groups.stream().anyMatch(g -> data.inGroup(user.key, g)));
    }

    public Option<GlobalPermissionType> getGlobalPermission(String permissionKey) {
        return getGlobalPermission(GlobalPermissionKey.of(permissionKey));
    }

    /** Known global permissions: those the host data lists (plugins' own ones are added there when declared). */
    public Option<GlobalPermissionType> getGlobalPermission(GlobalPermissionKey permissionKey) {
        return data.globalPermissions.containsKey(permissionKey.getKey())
                ? Option.<GlobalPermissionType>some(() -> permissionKey) : Option.<GlobalPermissionType>none();
    }

    public boolean addPermission(GlobalPermissionType permissionType, String group) {
        List<String> groups = data.globalPermissions.get(permissionType.getGlobalPermissionKey().getKey());
        return groups != null && data.group(group) != null && !groups.contains(group) && groups.add(group);
    }

    public Collection<GlobalPermissionEntry> getPermissions(GlobalPermissionKey permissionKey) {
        return getGroupNamesWithPermission(permissionKey).stream().map(g -> (GlobalPermissionEntry) () -> g)
                .collect(Collectors.toList());
    }

    public Collection<String> getGroupNamesWithPermission(GlobalPermissionKey permissionKey) {
        List<String> groups = data.globalPermissions.get(permissionKey.getKey());
        return groups == null ? Collections.emptyList() : groups;
    }

    public Collection<Group> getGroupsWithPermission(GlobalPermissionKey permissionKey) {
        return getGroupNamesWithPermission(permissionKey).stream().map(g -> Values.group(data, g))
                .filter(g -> g != null).collect(Collectors.toList());
    }

    public boolean hasPermission(GlobalPermissionKey permissionKey, ApplicationUser user) {
        return user != null && user.isActive() && (data.isAdmin(user.getKey())
                || getGroupNamesWithPermission(permissionKey).stream().anyMatch(g -> data.inGroup(user.getKey(), g)));
    }

    public List<Scheme> getSchemeObjects() {
        return data.permissionSchemes.stream().map(s -> (Scheme) () -> s.id).collect(Collectors.toList());
    }

    /**
     * The row holds only id and name, unlike Jira's own PermissionScheme row, which also holds the
     * scheme's description.
     */
    public GenericValue getScheme(Long id) {
        HostData.PermissionScheme scheme = schemeById(id);
        if (scheme == null) {
            return null;
        }
        Map<String, Object> row = new HashMap<>();
        row.put("id", scheme.id);
        row.put("name", scheme.name);
        return new GenericValue("PermissionScheme", row);
    }

    public Collection<PermissionSchemeEntry> getPermissionSchemeEntries(Scheme scheme, ProjectPermissionKey permissionKey) {
        HostData.PermissionScheme s = schemeById(scheme.getId());
        return s == null ? Collections.emptyList() : s.grants.stream()
                .filter(g -> permissionKey.permissionKey().equals(g.permission))
                .map(g -> new PermissionSchemeEntry() {
                    public String getType() {
                        return g.type;
                    }

                    public String getParameter() {
                        return g.parameter;
                    }
                }).collect(Collectors.toList());
    }

    /** Adds the grant to the scheme; the entity type id is the permission key. */
    public GenericValue createSchemeEntity(GenericValue scheme, SchemeEntity entity) {
        HostData.PermissionScheme s = schemeById(scheme.getLong("id"));
        if (s == null) {
            throw new IllegalArgumentException("stand-in host: no permission scheme " + scheme);
        }
        Object permission = entity.getEntityTypeId();
        HostData.Grant grant = new HostData.Grant();
        grant.permission = permission instanceof ProjectPermissionKey ? ((ProjectPermissionKey) permission).permissionKey() : String.valueOf(permission);
        grant.type = entity.getType();
        grant.parameter = entity.getParameter();
        s.grants.add(grant);
        Map<String, Object> row = new HashMap<>();
        row.put("scheme", s.id);
        row.put("permissionKey", grant.permission);
        row.put("type", grant.type);
        row.put("parameter", grant.parameter);
        return new GenericValue("SchemePermissions", row);
    }
}
