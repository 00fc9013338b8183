/*
 * Describes a project type by its key, description and icon string.
 */
package com.belvozo.jira.profields.api.project;

public interface ProjectType {

    String getKey();
    String getDescription();
    String getIcon();

}
