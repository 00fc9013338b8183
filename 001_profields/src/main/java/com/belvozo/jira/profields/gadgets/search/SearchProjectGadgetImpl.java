/*
 * Runs a project query for gadgets and turns the matching projects into output models, either as a
 * full list or as one page of a paginated collection. Each public search first parses the column
 * strings into integer field ids and then takes one of two paths. With no columns, each project is
 * expanded with its avatar and all of its fields. With columns, the fields are looked up by id and
 * only their values are built beside the avatar. Failures inside these builders are logged and
 * turned into an empty list or null, while failures outside them are logged and rethrown as
 * GadgetException.
 */
package com.belvozo.jira.profields.gadgets.search;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.project.SearchService;
import com.belvozo.jira.profields.exception.unchecked.GadgetException;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;
import com.belvozo.jira.profields.model.hypermedia.CollectionPaginationModel;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.rest.api.v2.value.ValueModelService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

public class SearchProjectGadgetImpl implements SearchProjectGadget {

    private static final Logger LOGGER = Logger.getLogger(SearchProjectGadgetImpl.class);

    private final FieldServiceImpl fieldService;
    private final ValueModelService valueModelService;
    private final SearchService searchService;

    /**
     * The cast requires the concrete field service implementation.
     */
    public SearchProjectGadgetImpl(FieldService fieldService, ValueModelService valueModelService, SearchService searchService) {
        this.fieldService = (FieldServiceImpl) fieldService;
        this.valueModelService = valueModelService;
        this.searchService = searchService;
    }

    @Override
    public List<ProjectModel> search(String pql, List<String> fieldColumns) {
        try {
            // A non-numeric column string makes Integer.valueOf throw NumberFormatException before
            // any query runs; the catch below logs it and rethrows it as GadgetException.
            return getListProjectsValues(pql, getIdColumnsInt(fieldColumns));

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new GadgetException(ex);
        }
    }

    @Override
    public CollectionPaginationModel search(String pql, List<String> fieldColumns, int page, UriInfo uriInfo) {
        try {
            return getListProjectsValues(pql, getIdColumnsInt(fieldColumns), page, uriInfo);

        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new GadgetException(ex);
        }
    }

    private List<ProjectModel> getListProjectsValues(String pql, List<Integer> listFieldsId) {
        // An empty id list selects the all-fields path, and a null or empty column list is also
        // turned into an empty id list.
        return listFieldsId == null || listFieldsId.isEmpty()
                    ? getAllProjectsValues(pql)
                    : getProjectValuesByField(pql, listFieldsId);
    }

    private CollectionPaginationModel getListProjectsValues(String pql, List<Integer> listFieldsId, int page, UriInfo uriInfo) {
        return listFieldsId == null || listFieldsId.isEmpty()
                ? getAllProjectsValues(pql, page, uriInfo)
                : getProjectValuesByField(pql, listFieldsId, page, uriInfo);
    }

    private List<ProjectModel> getAllProjectsValues(String pql) {
        try {
            // Both flags are false and the expansion asks for avatar and fields, whereas the
            // by-field variants expand only the avatar and pass an explicit field list.
            boolean addCalculated = false;
            boolean permissions = false;
            String expand = "avatar,fields";

            List<Project> projects = searchService.get(pql);

            return valueModelService.createProjectModels(projects, expand, addCalculated, permissions);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }

        // This is reached only after an exception has been logged, so callers of the list search
        // cannot tell a failure from a query with no matches.
        return new ArrayList<>();
    }

    private CollectionPaginationModel getAllProjectsValues(String pql, int page, UriInfo uriInfo) {
        try {
            boolean addCalculated = false;
            boolean permissions = false;
            String expand = "avatar,fields";

            List<Project> projects = searchService.get(pql);

            return valueModelService.createProjectModelsWithPagination(projects, expand, addCalculated, permissions, page, uriInfo);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }

        // On failure the paginated path returns null rather than an empty collection, so callers
        // must handle null.
        return null;
    }

    private List<ProjectModel> getProjectValuesByField(String pql, List<Integer> columns) {
        try {
            List<Field> listFields = getColumnsByIds(columns);

            List<Project> projects = searchService.get(pql);

            return valueModelService.createProjectModels(projects, "avatar", false, listFields);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }

        return new ArrayList<>();
    }

    private CollectionPaginationModel getProjectValuesByField(String pql, List<Integer> columns, int page, UriInfo uriInfo) {
        try {
            List<Field> listFields = getColumnsByIds(columns);

            List<Project> projects = searchService.get(pql);

            return valueModelService.createProjectModelsWithPagination(projects, "avatar", false, listFields, page, uriInfo);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }

        return null;
    }

    /**
     * Null entries are skipped and the input order is kept: for example, ["12", null, "7"] becomes
     * [12, 7].
     */
    private List<Integer> getIdColumnsInt(List<String> columns) {
        return columns == null || columns.isEmpty()
                ? new ArrayList<>()
                : columns.stream().filter(Objects::nonNull).map(Integer::valueOf).collect(Collectors.toList());
    }

    private List<Field> getColumnsByIds(List<Integer> columns) {
        List<Field> listColumns = new ArrayList<>();
        // The ids go to the field service as an array together with an identity mapper, so the
        // filled list holds the Field objects themselves.
        Integer[] ids = columns.toArray(new Integer[0]);

        fieldService.fillInOrderByInputIds(listColumns, field -> field, ids);
        return listColumns;
    }
}
