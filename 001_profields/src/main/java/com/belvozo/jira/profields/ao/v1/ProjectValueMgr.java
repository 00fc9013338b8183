package com.belvozo.jira.profields.ao.v1;

import com.atlassian.jira.project.Project;

/**
 * Value manager where a "source" means the triple of field, key (customid) and parentKey
 * (parentcustomid).
 */
@Deprecated
public interface ProjectValueMgr extends AoBaseManager<ProjectValue> {

    /**
     * Gets all the {@link ProjectValue} related to this source
     *
     * @param field
     * @param key
     * @param parentKey
     * @return
     */
    ProjectValue[] get(Field field, String key, String parentKey);


    /**
     * Gets all the {@link ProjectValue} of the provided projects
     *
     * @param projectIds
     * @return
     */
    ProjectValue[] getByProjects(Long... projectIds);


    /**
     * Deletes all the {@link ProjectValue} related to the source
     *
     * @param field
     * @param key
     * @param parentKey
     */
    void deleteBySource(Field field, String key, String parentKey);


    /**
     * Deletes all the {@link ProjectValue} relates to the provided project
     *
     * @param project
     */
    void deleteByProject(Project project);


    /**
     * Updates all the {@link ProjectValue} related to this source with the
     * new value
     *
     * @param field
     * @param key
     * @param parentKey
     * @param value
     */
    void updateBySource(Field field, String key, String parentKey, String value);


    ProjectValue[] getProjectValueByField(Long projectId, Field field);

}
