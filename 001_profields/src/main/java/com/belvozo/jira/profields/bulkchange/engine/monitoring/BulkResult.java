/*
 * Collects the outcome of a bulk run in three lists: projects that succeeded, general errors, and
 * errors tied to a project or key. The add methods append, the getters return copies, and
 * hasErrors checks the two error lists. reset swaps in new lists. prettyPrintLog renders all three
 * lists as an indented text block for logging.
 */
package com.belvozo.jira.profields.bulkchange.engine.monitoring;

import com.atlassian.jira.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class BulkResult {
    /**
     * The lists are replaced by reset rather than cleared, so copies handed out by the getters
     * keep their old contents.
     */
    private List<Project> success = new ArrayList<>();
    private List<BulkError> generalErrors = new ArrayList<>();
    private List<BulkError> projectErrors = new ArrayList<>();
    
    public void addSuccess(Project project){
        this.success.add(project);
    }
    
    public void addGeneralError(String message, Exception exception){
       this.generalErrors.add(new BulkError(message,exception));
    }
    
    public void addProjectError(Project project, String message, Exception exception){
        this.projectErrors.add(new BulkError(project,message,exception));
    }
    
    public void addProjectError(String projectKey, String message, Exception exception){
        this.projectErrors.add(new BulkError(projectKey,message,exception));
    }
    /**
     * When project is non-null it is stored and projectKey is ignored; otherwise only the key is
     * kept.
     */
    public void addProjectError(String projectKey, Project project, String message, Exception exception){
        if(project == null){
            addProjectError(projectKey,message,exception);
        } else {
            addProjectError(project,message,exception);
        }
    }
    
    public List<Project> getSuccess() {
        // A new list on each call; modifying it does not change the recorded successes.
        return new ArrayList<>(success);
    }
    
    public List<BulkError> getProjectErrors(){
        return new ArrayList<>(projectErrors);
    }
    
    public List<BulkError> getGeneralErrors(){
        return new ArrayList<>(generalErrors);
    }
    
    public boolean hasGeneralErrors(){
        return !this.generalErrors.isEmpty();
    }
    
    public boolean hasProjectErrors(){
        return !this.projectErrors.isEmpty();
    }
    
    public boolean hasErrors(){
        // Successes play no part; one general or project error is enough to return true.
        return hasGeneralErrors() || hasProjectErrors();
    }
    
    public void reset(){
        this.success = new ArrayList<>();
        this.generalErrors = new ArrayList<>();
        this.projectErrors = new ArrayList<>();
    }
    
    public String prettyPrintLog(){
        // Emptiness is tested before nulls are filtered, so a list holding only nulls prints an
        // empty string rather than "None".
        String success = !this.success.isEmpty()? this.success.stream()
                                                .filter(Objects::nonNull).map(Project::getKey)
                                                .collect(Collectors.joining(",")) : "None";
        String generalErrors = !this.generalErrors.isEmpty()? this.generalErrors.stream()
                                                .filter(Objects::nonNull).map(BulkError::getMessage)
                                                .collect(Collectors.joining("\n         ")) : "None";
        // Each project error renders as key, " - ", message, for example "ABC - failed". A key
        // missing on both project and error prints as "null".
        String projectErrors = !this.projectErrors.isEmpty()? this.projectErrors.stream()
                                                .filter(Objects::nonNull).map(e -> e.getProjectKey() + " - " + e.getMessage())
                                                .collect(Collectors.joining("\n         ")) : "None";
        
        StringBuilder stringBuilder = new StringBuilder();
        // Each section header is followed by its items indented nine spaces. Multiple errors
        // continue on new lines with the same indent, while successes share one comma-separated
        // line.
        stringBuilder.append("\n Results >> ").append("\n")
                .append("   * Success Projects:").append("\n")
                .append("         ").append(success).append("\n") 
                .append("   * General Errors: ").append("\n")
                .append("         ").append(generalErrors).append("\n") 
                .append("   * Project Errors:").append("\n")
                .append("         ").append(projectErrors);           
        return stringBuilder.toString();
    }
}
