/*
 * Presents a stored project filter entity for XML binding. Name, description and query text pass
 * straight through to the entity, and the stored username is resolved to a user. The configuration
 * is kept on the entity as a JSON string. Each read builds a fresh ProjectFilterConfigurationImpl
 * from that string, and each write serialises a configuration back into it. So the column, sort
 * and mode getters reparse the string on every call, and changes made to a returned configuration
 * reach the entity only through setConfiguration.
 */
package com.belvozo.jira.profields.ao.helper;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.profields.ao.v1.ProjectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@Deprecated
@XmlRootElement
public class ProjectFilterImpl {
    private static final String USER_KEY = "userkey";
    private static final String USER_NAME = "username";

    private final UserManager userManager;
    private ProjectFilter entity;

    public ProjectFilterImpl(UserManager userManager, ProjectFilter entity) {
        this.userManager = userManager;
        this.entity = entity;
    }

    @XmlElement
    public Integer getId() {
        return getEntity().getID();
    }

    @XmlElement
    public String getName() {
        return entity.getName();
    }

    public void setName(String name) {
        getEntity().setName(name);
    }

    @XmlElement
    public String getDescription() {
        return getEntity().getDescription();
    }

    public void setDescription(String description) {
        getEntity().setDescription(description);
    }

    /**
     * Both user getters return null when no user matches the stored username.
     */
    @XmlElement(name = "userkey")
    protected String getUserkey() {
        ApplicationUser applicationUser = getUser();
        if (applicationUser != null) {
            return applicationUser.getKey();
        }
        return null;
    }

    @XmlElement(name = "username")
    protected String getUsername() {
        ApplicationUser applicationUser = getUser();
        if (applicationUser != null) {
            return applicationUser.getUsername();
        }
        return null;
    }

    /**
     * Looks the user up by the entity's stored username, not by key.
     */
    public ApplicationUser getUser() {
        return userManager.getUserByName(getEntity().getUsername());
    }

    @XmlElement
    public String getPql() {
        return getEntity().getPql();
    }

    public void setPql(String pql) {
        getEntity().setPql(pql);
    }

    /**
     * If the stored string cannot be parsed, the returned configuration stays empty, so the
     * derived getters give null or an empty list.
     */
    public ProjectFilterConfigurationImpl getConfiguration() {
        ProjectFilterConfigurationImpl projectFilterConfiguration = new ProjectFilterConfigurationImpl();
        projectFilterConfiguration.setJson(getEntity().getConfiguration());
        return projectFilterConfiguration;
    }

    /**
     * Stores the JSON text of the given configuration. A null argument throws
     * NullPointerException.
     */
    public void setConfiguration(ProjectFilterConfigurationImpl projectFilterConfiguration) {
        getEntity().setConfiguration(projectFilterConfiguration.getJson().toString());
    }

    @XmlElement
    public List<FilterProjectColumn> getColumns() {
        return getConfiguration().getColumns();
    }

    @XmlElement
    public FilterProjectColumn getSortColumn() {
        return getConfiguration().getSortColumn();
    }

    @XmlElement
    public SortDirection getSortDirection() {
        return getConfiguration().getSortDirection();
    }

    @XmlElement
    public NavigatorMode getMode() {
        return getConfiguration().getMode();
    }

    public ProjectFilter getEntity() {
        return entity;
    }
}
