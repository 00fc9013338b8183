/*
 * Adapts Jira's project type to this plugin's ProjectType interface for REST output. When a Jira
 * type is wrapped, key, description and icon come from it and the values stored by the setters are
 * ignored; when the wrapped type is null, the getters return whatever the setters stored, or null.
 */
package com.belvozo.jira.profields.model.project.out;

import com.belvozo.jira.profields.api.project.ProjectType;

import java.util.function.Function;

import javax.xml.bind.annotation.XmlElement;

@SuppressWarnings("unused")
public class ProjectTypeModel implements ProjectType {

    private com.atlassian.jira.project.type.ProjectType projectType;

    private String key;

    private String description;

    private String icon;

    public ProjectTypeModel(com.atlassian.jira.project.type.ProjectType projectType) {
        this.projectType = projectType;
    }

    @Override
    @XmlElement(name = "key")
    public String getKey() {
        // The lambda reads the projectType field rather than its argument, which is the same
        // object here, and unwraps the type's key object to its string.
        return getProjectTypeValue(p -> projectType.getKey().getKey(), this.key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    @XmlElement(name = "description")
    public String getDescription() {
        // Returns the description's i18n key, not translated text.
        return getProjectTypeValue(com.atlassian.jira.project.type.ProjectType::getDescriptionI18nKey, description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    @XmlElement(name = "icon")
    public String getIcon() {
        return getProjectTypeValue(com.atlassian.jira.project.type.ProjectType::getIcon, icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private <T> T getProjectTypeValue(Function<com.atlassian.jira.project.type.ProjectType, T> getter) {
        return getProjectTypeValue(getter, null);
    }

    private <T> T getProjectTypeValue(Function<com.atlassian.jira.project.type.ProjectType, T> getter, T value) {
        return projectType == null ? value : getter.apply(projectType);
    }
}
