/*
 * Converts a bulk-change BulkResult into JSON lists of succeeded projects, per-project errors and
 * general errors. The constructor fills all three at once: successes become ProjectModels, and
 * both error lists go through the shared mapToBulkErrorModelList, which builds one BulkErrorModel
 * per entry. Each list is always non-null, so clients never see a missing list.
 */
package com.belvozo.jira.profields.model.bulkchange;

import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkError;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkResult;
import com.belvozo.jira.profields.model.project.out.ProjectModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * JSON model of a BulkResult. This class is used to specify the result of
 * the engine.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BulkResultModel {

    /**
     * These lists start empty, so a null BulkResult still serializes three empty lists instead of
     * nulls.
     */
    private List<ProjectModel> success = new ArrayList<>();
    private List<BulkErrorModel> projectErrors = new ArrayList<>();
    private List<BulkErrorModel> generalErrors = new ArrayList<>();


    public BulkResultModel(BulkResult bulkResult) {
        complete(bulkResult);
    }


    // ------------------------------------------ Getters/Setters ------------------------------------------

    @JsonProperty
    public List<ProjectModel> getSuccess() {
        return success;
    }


    @JsonProperty
    public List<BulkErrorModel> getProjectErrors() {
        return projectErrors;
    }


    @JsonProperty
    public List<BulkErrorModel> getGeneralErrors() {
        return generalErrors;
    }


    // ------------------------------------------ Privates ------------------------------------------


    private void complete(BulkResult bulkResult) {
        if (bulkResult != null) {
            completeSuccess(bulkResult);
            completeErrors(bulkResult);
        }
    }

    private void completeSuccess(BulkResult bulkResult) {

        // A null or empty success list becomes a new empty list. Otherwise null entries are
        // dropped, so [p1, null, p2] gives two ProjectModels built with "avatar".
        boolean hasSuccess = bulkResult.getSuccess() != null && !bulkResult.getSuccess().isEmpty();
        this.success = !hasSuccess
                            ? new ArrayList<>()
                            : bulkResult.getSuccess()
                                        .stream()
                                        .filter(Objects::nonNull)
                                        .map(project -> new ProjectModel(project, "avatar"))
                                        .collect(Collectors.toList());

    }

    private void completeErrors(BulkResult bulkResult) {

        projectErrors = mapToBulkErrorModelList(bulkResult.getProjectErrors());
        generalErrors = mapToBulkErrorModelList(bulkResult.getGeneralErrors());

    }

    /**
     * Shared by both error lists: a null or empty input gives an empty list, and null entries are
     * skipped. For example, three errors with one null yield two BulkErrorModels in input order.
     */
    private List<BulkErrorModel> mapToBulkErrorModelList(List<BulkError> errorList) {

        boolean hasErrors = errorList != null && !errorList.isEmpty();
        return !hasErrors
                    ? new ArrayList<>()
                    : errorList.stream()
                               .filter(Objects::nonNull)
                               .map(error -> new BulkErrorModel(error))
                               .collect(Collectors.toList());

    }


}
