/*
 * Answers the Project interface with fixed values: the id parsed once in the constructor, the name
 * as given, and null from every other getter. Callers reading key, lead, category, avatar or
 * generic value must therefore cope with null.
 */
package com.belvozo.jira.profields.impl.unknown;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.project.type.ProjectTypeKey;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.field.unknown.UnknownProject;

import org.ofbiz.core.entity.GenericValue;

/**
 * Placeholder for a project that no longer exists; it keeps the stored id and the last saved name.
 * Everything else is empty.
 */
public final class UnknownProjectImpl extends UnknownObjectImpl implements UnknownProject {

    private final Long id;
    private final String name;

    /**
     * The id is the stored value, a project id in text form.
     */
    public UnknownProjectImpl(String id, String name) {
        // The text must be a decimal number that fits a long, so "10200" becomes 10200L. Anything
        // else, null included, makes Long.valueOf throw NumberFormatException and no placeholder
        // is built.
        this.id = Long.valueOf(id);
        this.name = name;
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * With no key, any code that looks projects up or links to them by key gets null here.
     */
    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public Long getAssigneeType() {
        return null;
    }

    @Override
    public ProjectTypeKey getProjectTypeKey() {
        return null;
    }

    @Override
    public ProjectCategory getProjectCategory() {
        return null;
    }

    @Override
    public ProjectCategory getProjectCategoryObject() {
        return null;
    }

    @Override
    public GenericValue getGenericValue() {
        return null;
    }

    @Override
    public Avatar getAvatar() {
        return null;
    }

    @Override
    public ApplicationUser getProjectLead() {
        return null;
    }

    @Override
    public String getLeadUserKey() {
        return null;
    }

    @Override
    public String getLeadUserName() {
        return null;
    }

    @Override
    public String getOriginalKey() {
        return null;
    }

    @Override
    public String toString() {
        // Display falls back to the stored name, so a null name prints as null.
        return getName();
    }

}
