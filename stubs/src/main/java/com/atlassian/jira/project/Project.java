// Stand-in for Jira's Project (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.project;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.entity.WithId;
import com.atlassian.jira.project.type.ProjectTypeKey;
import com.atlassian.jira.user.ApplicationUser;

import org.ofbiz.core.entity.GenericValue;

public interface Project extends WithId {

    Long getId();

    String getKey();

    String getName();

    String getUrl();

    String getEmail();

    String getDescription();

    Long getAssigneeType();

    ProjectTypeKey getProjectTypeKey();

    ProjectCategory getProjectCategory();

    ProjectCategory getProjectCategoryObject();

    GenericValue getGenericValue();

    Avatar getAvatar();

    ApplicationUser getProjectLead();

    String getLeadUserKey();

    String getLeadUserName();

    String getOriginalKey();
}
