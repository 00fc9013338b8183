/*
 * Turns one BulkError from the bulk-change engine into a JSON-ready error entry with a project, a
 * message and an exception name. The constructor copies everything at once through complete, so
 * the getters only return fixed values. A null BulkError leaves all three properties null.
 */
package com.belvozo.jira.profields.model.bulkchange;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkError;
import com.belvozo.jira.profields.model.project.out.ProjectModel;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * JSON model of a BulkError. This class is used to specify a specific error
 * in processing of a project.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BulkErrorModel {

    private ProjectModel project;
    private String message;
    private String exception;


    public BulkErrorModel(BulkError bulkError) {
        complete(bulkError);
    }


    // ------------------------------------------ Getters/Setters ------------------------------------------


    @JsonProperty
    public ProjectModel getProject() {
        return project;
    }


    @JsonProperty
    public String getMessage() {
        return message;
    }

    @JsonProperty
    public String getException() {
        return exception;
    }


    // ------------------------------------------ Privates ------------------------------------------

    private void complete(BulkError bulkError) {
        if (bulkError != null) {
            completeProject(bulkError);
            completeMessage(bulkError);
            completeException(bulkError);
        }
    }

    private void completeProject(BulkError bulkError) {
        Project project = bulkError.getProject();
        // When the BulkError has no loaded Project, a ProjectModel is built from its project key
        // alone; otherwise it is built from the Project with the string "avatar" as its second
        // argument.
        this.project = (project == null)
                            ? new ProjectModel(bulkError.getProjectKey())
                            : new ProjectModel(project, "avatar");
    }

    private void completeMessage(BulkError bulkError) {
        this.message = bulkError.getMessage();
    }

    private void completeException(BulkError bulkError) {
        Exception exception = bulkError.getException();
        // Only the exception's simple class name is kept, e.g. "NullPointerException", so neither
        // the exception message nor the stack trace reaches the JSON.
        this.exception = (exception == null) ? null : exception.getClass().getSimpleName();
    }


}
