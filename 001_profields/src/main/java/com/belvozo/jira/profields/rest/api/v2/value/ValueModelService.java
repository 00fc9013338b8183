/*
 * Contract for turning lists of Jira projects into response models and for reading a project's
 * field values as output models. Listing operations come in two forms: one driven by a calculated
 * flag and one by an explicit field list. The paginated forms build models only for the requested
 * page, and the get overloads return converted values for many fields or for one.
 */
package com.belvozo.jira.profields.rest.api.v2.value;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.hypermedia.CollectionPaginationModel;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;

import java.util.List;

import javax.ws.rs.core.UriInfo;

public interface ValueModelService {
    CollectionPaginationModel createProjectModelsWithPagination(List<Project> projects, String expand, boolean hasCalculated, boolean hasPermissions, int page, UriInfo uriInfo);

    CollectionPaginationModel createProjectModelsWithPagination(List<Project> projects, String expand, boolean hasPermissions, List<Field> listField, int page, UriInfo uriInfo);

    List<ProjectModel> createProjectModels(List<Project> projectList, String expand, boolean hasCalculated, boolean hasPermissions);

    List<ProjectModel> createProjectModels(List<Project> projectList, String expand, boolean hasPermissions, List<Field> listField);

    List<FieldValueModel> get(Project project, boolean hasCalculated, String expand) throws Exception;

    List<FieldValueModel> get(Project project, List<Field> listField, String expand) throws Exception;

    /**
     * In the implementation, this single-field lookup throws when the logged-in user may not view
     * the field, instead of returning null.
     */
    FieldValueModel get(Project project, Field field, String expand) throws Exception;
}
