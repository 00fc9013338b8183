/*
 * Tracks progress of one bulk execution as an index out of a total plus a status, and owns a
 * BulkResult that gathers successes and errors. The error and success methods forward to that
 * result, so a reader of this object sees both progress and outcomes in one place.
 */
package com.belvozo.jira.profields.bulkchange.engine.monitoring;

import com.atlassian.jira.project.Project;

/**
 * Es para que el controlador reciba el estado del procesamiento.
 * Se genera ese controlador con levels en vez de un bool done, para que en el UI se pueda ver porcentaje de procesamiento.
 */
public class BulkMonitoring {
    /**
     * Count of processed items. Nothing keeps it within 0..total; callers set it directly or step
     * it with increaseIndex.
     */
    private int index = 0;
    private int total = 0;

    /**
     * Status of the queue.
     */
    private BulkStatusType status = BulkStatusType.TO_DO;
    private BulkResult result = new BulkResult();
    
    public BulkMonitoring() {
    
    }
    
    public BulkMonitoring(int index, int total) {
        this.setIndexAndTotal(index, total);
    }
    
    /**
     * No range check is made; an index larger than the total is stored as given.
     */
    public void setIndexAndTotal(int index, int total) {
        this.setIndex(index);
        this.setTotal(total);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void increaseIndex() {this.index++;}

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    
    public double getRate(){
        // Percentage done. For example, index 3 and total 4 give 75.0. A total of zero or less
        // gives 0 rather than dividing by zero, and an index beyond the total gives more than 100.
        return total <= 0? 0 : ((double)index/total) * 100;
    }
    
    public void setToDo(){
        status = BulkStatusType.TO_DO;
    }
    
    public void setInProgress(){
        status = BulkStatusType.IN_PROGRESS;
    }
    
    public void setDone() { status = BulkStatusType.DONE; }

    public BulkStatusType getStatus(){
        return status;
    }

    /**
     * With a positive total, the index is pushed to the total so getRate reports 100. With a total
     * of zero, the index is left as is, but the status still becomes DONE.
     */
    public void setCompleted(){
        if(total > 0){
            index = total;
        }
        status = BulkStatusType.DONE;
    }
    
    public void reset(){
        index = 0;
        total = 0;
        status = BulkStatusType.TO_DO;
        // Clears the lists inside the same BulkResult object, so a reference obtained earlier from
        // getResult sees the reset.
        result.reset();
    }
    
    public void addProjectError(String projectKey, String message, Exception exception){
        result.addProjectError(projectKey,message,exception);
    }
    public void addProjectError(Project project, String message, Exception exception){
        result.addProjectError(project,message,exception);
    }
    /**
     * A non-null project takes precedence, and the key is then ignored; the key is used only when
     * the project is null.
     */
    public void addProjectError(String projectKey,Project project, String message, Exception exception){
        if (project == null) {
            addProjectError(projectKey, message, exception);
        } else {
            addProjectError(project, message, exception);
        }
    }
    
    public void addGeneralError(String message, Exception exception){
        result.addGeneralError(message,exception);
    }
    
    public void addSuccess(Project project){
        result.addSuccess(project);
    }
    
    public boolean hasErrors(){
        return result.hasErrors();
    }
    
    /**
     * Returns the live result, not a copy, so changes made through it show up here.
     */
    public BulkResult getResult(){
        return result;
    }
    
    public String prettyPrintLog(){
         StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("\n Monitoring >> ").append("\n")
                .append("   * index: " + index).append("\n")
                .append("   * total: " + total).append("\n")
                .append("   * rate: " + getRate()).append("\n")
                .append("   * status: " + status).append("\n")
                .append(result.prettyPrintLog()).append("\n");  
         return stringBuilder.toString();
    }
}
