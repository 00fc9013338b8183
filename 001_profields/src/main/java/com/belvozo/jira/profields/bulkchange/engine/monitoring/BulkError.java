/*
 * Describes one failure with its message and exception, optionally tied to a project or just a
 * project key. The constructors are protected and are called here through BulkResult, which picks
 * one per kind of error.
 */
package com.belvozo.jira.profields.bulkchange.engine.monitoring;

import com.atlassian.jira.project.Project;

public class BulkError {
    private Project project;
    private String projectKey;
    private String message;
    private Exception exception;
    
    protected BulkError(Project project, String message, Exception exception) {
        this(message, exception);
        
        // With a null project, both the project and the key stay null, leaving an error with no
        // project reference.
        if (project != null) {
            this.project = project;
            this.projectKey = project.getKey();
        }
    }
    
    protected BulkError(String projectKey, String message, Exception exception) {
        this(message, exception);
        this.projectKey = projectKey;
    }
    
    protected BulkError(String message, Exception exception) {
        this.message = message;
        this.exception = exception;
    }
    
    public Project getProject() {
        return project;
    }
    public String getProjectKey() {
        // A stored project wins over the stored key, so the key is always read fresh from the
        // project when one is present.
        return project == null ?  projectKey : project.getKey();
    }
    
    public String getMessage() {
        return message;
    }
    
    public Exception getException() {
        return exception;
    }
    
}
