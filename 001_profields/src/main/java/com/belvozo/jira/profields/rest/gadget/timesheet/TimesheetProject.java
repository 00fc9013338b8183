/*
 * Holds one project's time tracking figures for JSON or XML output, and every getter computes its
 * value on each call from the constructor arguments. The original estimate comes from the
 * project's own duration field value when a field was chosen, and otherwise from the summed issue
 * original estimates. The remaining estimate is either original minus spent, or the summed issue
 * estimates. Strings and percentages go through the shared TimesheetFormatter, and each percentage
 * is measured against the original estimate.
 */
package com.belvozo.jira.profields.rest.gadget.timesheet;

import com.belvozo.jira.profields.api.field.duration.DurationField;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.DurationValue;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TimesheetProject {

    private static final int MAX_ISSUES = 1000;

    private static final Long MILLISECONDS_TO_SECONDS = 1000L;

    private ProjectModel project;
    /**
     * When non-null, the original estimate is read from this field's value on the project, and the
     * issue sum is ignored.
     */
    private final DurationField originalEstimateField;
    private TimesheetFormatter timesheetFormatter;
    /**
     * Selects how getRemainingEstimate works: derived from original minus spent when true, and the
     * summed issue estimates when false.
     */
    private Boolean calculateRemaining;
    /**
     * Issue sums from the collectors. Any of them may be null, and the getters read null as 0.
     */
    private final Long originalEstimate;
    private final Long estimate;
    private final Long timeSpent;

    public TimesheetProject(ProjectModel project, DurationField originalEstimateField, TimesheetFormatter timesheetFormatter, Boolean calculateRemaining, Long originalEstimate, Long estimate, Long spent) {
        this.project = project;
        this.originalEstimateField = originalEstimateField;
        this.timesheetFormatter = timesheetFormatter;
        this.calculateRemaining = calculateRemaining;

        this.originalEstimate = originalEstimate;
        this.estimate = estimate;
        this.timeSpent = spent;
    }

    private Long avoidNegative(Long value) {
        if (value < 0) {
            return 0L;
        }
        return value;
    }

    @XmlElement
    public ProjectModel getProject() {
        return project;
    }

    @XmlElement
    public String getOriginalEstimateStr() {
        return timesheetFormatter.format(getOriginalEstimate());

    }

    @XmlElement
    public Long getOriginalEstimate() {
        // A chosen field with no value on the project also gives 0 here; the code does not fall
        // back to the issue sum.
        if (originalEstimateField != null) {
            return this.zeroIfNull(getOriginalEstimateFromProfields(originalEstimateField));
        } else {
            return this.zeroIfNull(originalEstimate);
        }
    }

    private Long zeroIfNull(Long value) {
        return (value == null) ? 0 : value;
    }

    private Long getOriginalEstimateFromProfields(DurationField originalEstimateField) {
        // Matches the chosen field by id among the project's field values. If no entry matches,
        // null is returned and getOriginalEstimate reports 0.
        for (FieldValueModel projectField : project.getListFieldValue()) {
            if (projectField.getFieldModel().getId().equals(originalEstimateField.getId())) {
                return getValueFromProfieldsField(projectField);
            }
        }
        return null;
    }


    private Long getValueFromProfieldsField(FieldValueModel projectField) {
        if (projectField != null && projectField.getValueModel() != null) {
            // The value model of a matching field is taken to be a DurationValue; the cast fails
            // for any other value type.
            DurationValue durationValue = (DurationValue) projectField.getValueModel();
            if (durationValue != null && durationValue.getValue() != null) {
                return durationValue.getValue();
            }
        }
        return null;
    }

    @XmlElement
    public String getTimeSpentStr() {
        return timesheetFormatter.format(getTimeSpent());
    }

    @XmlElement
    public Double getTimeSpentPercentage() {
        // The time spent share can go above 100: 14 spent against an original of 10 gives 140.0.
        return timesheetFormatter.percentage(getOriginalEstimate(), getTimeSpent());
    }

    @XmlElement
    public String getTimeSpentPercentageStr() {
        return timesheetFormatter.percentageStr(getOriginalEstimate(), getTimeSpent());
    }

    @XmlElement
    public Long getTimeSpent() {
        return this.zeroIfNull(timeSpent);
    }

    @XmlElement
    public String getRemainingEstimateStr() {
        return timesheetFormatter.format(getRemainingEstimate());
    }

    @XmlElement
    public Double getRemainingEstimatePercentage() {
        return timesheetFormatter.percentage(getOriginalEstimate(), getRemainingEstimate());
    }

    @XmlElement
    public String getRemainingEstimatePercentageStr() {
        return timesheetFormatter.percentageStr(getOriginalEstimate(), getRemainingEstimate());
    }

    @XmlElement
    public Long getRemainingEstimate() {
        if (calculateRemaining) {
            // With an original of 10 and a spent of 14, the difference is -4, which avoidNegative
            // turns into 0, so this branch never returns a negative remaining.
            return this.zeroIfNull(avoidNegative(getOriginalEstimate() - getTimeSpent()));
        } else {
            return this.zeroIfNull(estimate);
        }
    }

}
