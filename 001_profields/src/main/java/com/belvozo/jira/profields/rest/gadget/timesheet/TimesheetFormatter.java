/*
 * Turns duration totals and ratios into display strings for the timesheet. The constructor picks
 * one duration formatter from the unit, and format renders a duration in the user's locale with
 * it. percentage and percentageStr express a part as a share of a total, rounded to two decimals.
 */
package com.belvozo.jira.profields.rest.gadget.timesheet;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraDurationUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class TimesheetFormatter {

    private static final String PERCENTAGE_SUFFIX = "%";

    private I18nHelper i18nHelper;
    private BigDecimal hoursPerDay;
    private BigDecimal daysPerWeek;

    private final JiraDurationUtils.DurationFormatter durationFormatter;

    public TimesheetFormatter(I18nHelper i18nHelper, BigDecimal hoursPerDay, BigDecimal daysPerWeek, String unit) {
        this.i18nHelper = i18nHelper;
        this.hoursPerDay = hoursPerDay;
        this.daysPerWeek = daysPerWeek;
        this.durationFormatter = this.getDurationFormatter(unit);
    }

    private JiraDurationUtils.DurationFormatter getDurationFormatter(String unit) {
        // "hours" and "days" pick fixed-unit formatters, and the days formatter needs hours per
        // day. Any other unit falls back to the pretty formatter, which uses both hours per day
        // and days per week.
        if (unit.equals("hours")) {
            return new JiraDurationUtils.HoursDurationFormatter(i18nHelper);
        } else if (unit.equals("days")) {
            return new JiraDurationUtils.DaysDurationFormatter(hoursPerDay, i18nHelper);
        } else {
            return new JiraDurationUtils.PrettyDurationFormatter(hoursPerDay, daysPerWeek, i18nHelper);
        }
    }

    public String format(Long value) {
        // A null duration is shown as a zero duration instead of failing.
        if (value == null) {
            value = 0L;
        }
        return durationFormatter.format(value, i18nHelper.getLocale());
    }

    public String percentageStr(Long total, Long partial) {
        // The pattern always shows two decimals and groups thousands with the locale's symbols, so
        // 1234.5 becomes 1,234.50% in an English locale.
        DecimalFormat decimalFormat = new DecimalFormat("###,##0.00", new DecimalFormatSymbols(i18nHelper.getLocale()));
        return decimalFormat.format(this.percentage(total, partial)) + PERCENTAGE_SUFFIX;
    }

    public Double percentage(Long total, Long partial) {
        // A null or zero total yields 0.0 instead of dividing by zero. Otherwise, for a total of 3
        // and a partial of 1, 100/3 = 33.333 goes through twoDecimals as round(3333.33) / 100 =
        // 33.33.
        if (total == null || total == 0) {
            return this.twoDecimals(0D);
        }

        return this.twoDecimals(partial * 100.0 / total);
    }

    private Double twoDecimals(Double doubleValue) {
        return Math.round(doubleValue * 100) / 100.0;
    }
}
