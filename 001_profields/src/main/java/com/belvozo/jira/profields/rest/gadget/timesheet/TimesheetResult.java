/*
 * Builds the timesheet response. For each project passed to add, it queries that project's issues,
 * optionally narrowed by a saved filter, and sums original estimate, estimate and time spent in
 * one collection pass. It wraps the sums in a TimesheetProject and adds that row's figures to
 * running totals. The getters expose the row list and the totals, with strings and percentages
 * made by the shared TimesheetFormatter against the total original estimate. Every project must be
 * added before serialization, because the totals only reflect projects added so far.
 */
package com.belvozo.jira.profields.rest.gadget.timesheet;

import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.jql.builder.JqlClauseBuilder;
import com.atlassian.jira.jql.builder.JqlQueryBuilder;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.field.duration.DurationField;
import com.belvozo.jira.profields.collector.IssueCollectorResult;
import com.belvozo.jira.profields.collector.IssueIterator;
import com.belvozo.jira.profields.model.project.out.ProjectModel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TimesheetResult {

    private final TimesheetFormatter timesheetFormatter;
    private List<TimesheetProject> timesheetProjectList;
    /**
     * Passed on to every row; when set, rows take their original estimate from this field rather
     * than from the issues.
     */
    private DurationField originalEstimateField;

    private ApplicationUser applicationUser;
    private IssueIterator issueIterator;
    private SearchRequest searchRequest;
    private final String unit;
    private Boolean calculateRemaining;

    /**
     * Totals are summed from each TimesheetProject's getters, not from the raw issue sums, so they
     * follow the same field and calculateRemaining rules as the rows.
     */
    private Long totalOriginalEstimate = 0L;
    private Long totalTimeSpent = 0L;
    private Long totalRemainingEstimate = 0L;

    public TimesheetResult(ApplicationUser applicationUser, IssueIterator issueIterator, TimesheetFormatter timesheetFormatter, DurationField originalEstimateField, SearchRequest searchRequest, String unit, Boolean calculateRemaining) {
        this.applicationUser = applicationUser;
        this.issueIterator = issueIterator;
        this.timesheetFormatter = timesheetFormatter;
        this.originalEstimateField = originalEstimateField;
        this.searchRequest = searchRequest;
        this.unit = unit;
        this.calculateRemaining = calculateRemaining;

        this.timesheetProjectList = new ArrayList<>();
    }

    private void updateTotals(TimesheetProject timesheetProject) {
        this.totalOriginalEstimate += this.notNull(timesheetProject.getOriginalEstimate());
        this.totalTimeSpent += this.notNull(timesheetProject.getTimeSpent());
        this.totalRemainingEstimate += this.notNull(timesheetProject.getRemainingEstimate());
    }

    public void add(ProjectModel project) {

        JqlQueryBuilder jqlQueryBuilder = JqlQueryBuilder.newBuilder();

        JqlClauseBuilder jqlClauseBuilder = JqlQueryBuilder.newClauseBuilder();
        // The query always restricts to the project's key. With a saved filter it also requires
        // issues to match that filter by id, and without one every issue of the project counts.
        jqlClauseBuilder.project(project.getKey());

        if (searchRequest != null) {
            jqlClauseBuilder.and().savedFilter(searchRequest.getId().toString());
        }

        jqlQueryBuilder.where().addClause(jqlClauseBuilder.buildClause());

        OriginalEstimateCollector originalEstimateCollector = new OriginalEstimateCollector();
        EstimateCollector estimateCollector = new EstimateCollector();
        TimeSpentCollector timeSpentCollector = new TimeSpentCollector();

        // The three collectors run together over the same issue set. Their results are read back
        // by position, so the indexes below must follow this argument order: 0 original estimate,
        // 1 estimate, 2 time spent.
        IssueCollectorResult issueCollectorResult = issueIterator.collect(applicationUser, jqlQueryBuilder.buildQuery(), originalEstimateCollector, estimateCollector, timeSpentCollector);

        Long originalEstimateSum = (Long) issueCollectorResult.getResult(0).getResult();
        Long estimateSum = (Long) issueCollectorResult.getResult(1).getResult();
        Long timeSpentSum = (Long) issueCollectorResult.getResult(2).getResult();

        // The raw sums are kept in the row even when a field replaces the original estimate,
        // because the estimate and time spent still come from them.
        TimesheetProject timesheetProject = new TimesheetProject(project, originalEstimateField, timesheetFormatter, calculateRemaining, originalEstimateSum, estimateSum, timeSpentSum);

        timesheetProjectList.add(timesheetProject);
        // Example with calculateRemaining set: originals 10 and 20 with spent 5 and 25 give
        // remaining 5 and 0. The total remaining is therefore 5, not 30 minus 30.
        this.updateTotals(timesheetProject);
    }

    private Long notNull(Long aLong) {
        // A null from a row getter counts as 0; TimesheetProject's getters already turn null sums
        // into 0.
        if (aLong == null) {
            aLong = 0L;
        }
        return aLong;
    }

    @XmlElement(name = "projectList")
    public List<TimesheetProject> getTimesheetProjectList() {
        return timesheetProjectList;
    }

    @XmlElement(name = "field")
    public DurationField getOriginalEstimateField() {
        return originalEstimateField;
    }

    @XmlElement
    public String getOriginalEstimateStr() {
        return timesheetFormatter.format(getOriginalEstimate());
    }

    @XmlElement
    public Long getOriginalEstimate() {
        return totalOriginalEstimate;
    }

    @XmlElement
    public String getTimeSpentStr() {
        return timesheetFormatter.format(getTimeSpent());
    }

    @XmlElement
    public Double getTimeSpentPercentage() {
        // Share of total time spent against total original. For the example rows, 30 spent of 30
        // original gives 100.0.
        return timesheetFormatter.percentage(getOriginalEstimate(), getTimeSpent());
    }

    @XmlElement
    public String getTimeSpentPercentageStr() {
        return timesheetFormatter.percentageStr(getOriginalEstimate(), getTimeSpent());
    }

    @XmlElement
    public Long getTimeSpent() {
        return totalTimeSpent;
    }

    @XmlElement
    public String getRemainingEstimateStr() {
        return timesheetFormatter.format(getRemainingEstimate());
    }

    @XmlElement
    public Double getRemainingEstimatePercentage() {
        // If no project had an original estimate, the total is 0 and the formatter returns 0.0
        // instead of dividing.
        return timesheetFormatter.percentage(getOriginalEstimate(), getRemainingEstimate());
    }

    @XmlElement
    public String getRemainingEstimatePercentageStr() {
        return timesheetFormatter.percentageStr(getOriginalEstimate(), getRemainingEstimate());
    }

    @XmlElement
    public Long getRemainingEstimate() {
        return totalRemainingEstimate;
    }

}
