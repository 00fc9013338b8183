// Stand-in for Jira's ProjectImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.project;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.type.ProjectTypeKey;
import com.atlassian.jira.user.ApplicationUser;

import org.ofbiz.core.entity.GenericValue;

/**
 * A project backed by its "Project" entity row. Fields read: id, key, name, url, email, description,
 * assigneetype, projecttype, category (id), avatar (id), lead (user key), originalkey.
 */
public class ProjectImpl implements Project {

    private final GenericValue projectGV;

    public ProjectImpl(GenericValue projectGV) {
        this.projectGV = projectGV;
    }

    @Override
    public GenericValue getGenericValue() {
        return projectGV;
    }

    @Override
    public Long getId() {
        return projectGV.getLong("id");
    }

    @Override
    public String getKey() {
        return projectGV.getString("key");
    }

    @Override
    public String getName() {
        return projectGV.getString("name");
    }

    @Override
    public String getUrl() {
        return projectGV.getString("url");
    }

    @Override
    public String getEmail() {
        return projectGV.getString("email");
    }

    @Override
    public String getDescription() {
        return projectGV.getString("description");
    }

    @Override
    public Long getAssigneeType() {
        return projectGV.getLong("assigneetype");
    }

    @Override
    public ProjectTypeKey getProjectTypeKey() {
        String type = projectGV.getString("projecttype");
        return type == null ? null : new ProjectTypeKey(type);
    }

    @Override
    public ProjectCategory getProjectCategory() {
        return getProjectCategoryObject();
    }

    @Override
    public ProjectCategory getProjectCategoryObject() {
        Long categoryId = projectGV.getLong("category");
        return categoryId == null ? null : ComponentAccessor.getProjectManager().getProjectCategoryObject(categoryId);
    }

    @Override
    public Avatar getAvatar() {
        Long avatarId = projectGV.getLong("avatar");
        return avatarId == null ? null : ComponentAccessor.getAvatarManager().getById(avatarId);
    }

    @Override
    public String getLeadUserKey() {
        return projectGV.getString("lead");
    }

    @Override
    public ApplicationUser getProjectLead() {
        String leadKey = getLeadUserKey();
        return leadKey == null ? null : ComponentAccessor.getUserManager().getUserByKey(leadKey);
    }

    @Override
    public String getLeadUserName() {
        ApplicationUser lead = getProjectLead();
        return lead == null ? getLeadUserKey() : lead.getUsername();
    }

    @Override
    public String getOriginalKey() {
        String originalKey = projectGV.getString("originalkey");
        return originalKey == null ? getKey() : originalKey;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Project && getId() != null && getId().equals(((Project) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }

    @Override
    public String toString() {
        return "Project: " + getKey();
    }
}
